/*
 * Stand-in for the request manager of the maker's network library (not served): it holds the
 * client that its requests go through.
 */
package com.baijiahulian.common.networkv2;

public class BJNetRequestManager {
    private final BJNetworkClient networkClient;

    public BJNetRequestManager(BJNetworkClient networkClient) {
        this.networkClient = networkClient;
    }
}
