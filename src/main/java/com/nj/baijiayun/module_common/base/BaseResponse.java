package com.nj.baijiayun.module_common.base;

/**
 * The API's answer: a status (200 is success) and its data.
 */
public class BaseResponse<T> {
  private int status;
  private T data;

  public int getStatus() {
    return status;
  }

  public T getData() {
    return data;
  }
}
