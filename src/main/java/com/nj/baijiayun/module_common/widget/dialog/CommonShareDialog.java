/*
 * Builds a share dialog that sits at the bottom of the window and shows a grid of ShareBean items
 * from its own adapter. A tap is passed to two optional listeners. The constructor inflates the
 * layout that getLayoutId returns, so a subclass that overrides it must keep the same view ids.
 * That override also runs before the subclass's own fields are set. Callers can add items through
 * getAdapter after construction, and each one is appended after the built-in items.
 */
package com.nj.baijiayun.module_common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.constant.ShareType;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog of share targets: WX, WXP, QQ, QQZONE and, when asked, the share image. A tap
 * goes to the adapter's listener, then to the dialog's.
 */
public class CommonShareDialog extends Dialog {
  /**
   * Found once in the constructor; setShowTitle only changes its visibility.
   */
  private final TextView title;
  private final CommonBottomDialogAdapter adapter = new CommonBottomDialogAdapter();
  /**
   * Dialog-level listener set by setOnItemClickListener; while it is null, the tap handler skips
   * it.
   */
  private CommonBottomDialogAdapter.OnItemClickListener onItemClickListener;

  public CommonShareDialog(Context context, boolean showImage) {
    super(context);
    // getLayoutId is overridable and is called from the constructor, so an override must not read
    // fields of its own subclass, which are still unset at this point.
    setContentView(getLayoutId());
    // Sets the window's gravity, so the dialog appears at the bottom of the screen.
    getWindow().setGravity(Gravity.BOTTOM);
    title = findViewById(R.id.common_share_title);
    // Insertion order fixes the positions: WX 0, WXP 1, QQ 2, QQZONE 3, and IMG 4 only when
    // showImage is true.
    adapter.addItem(new ShareBean(R.drawable.common_ic_share_wx, context.getString(R.string.common_share_wx), ShareType.WX));
    adapter.addItem(new ShareBean(R.drawable.common_ic_share_wxp, context.getString(R.string.common_share_wxp), ShareType.WXP));
    adapter.addItem(new ShareBean(R.drawable.common_ic_share_qq, context.getString(R.string.common_share_qq), ShareType.QQ));
    adapter.addItem(new ShareBean(R.drawable.common_ic_share_qzone, context.getString(R.string.common_share_qzone), ShareType.QQZONE));
    if (showImage) {
      adapter.addItem(new ShareBean(R.drawable.common_ic_share_img, context.getString(R.string.common_share_img), ShareType.IMG));
    }
    GridView grid = findViewById(R.id.common_share_grid);
    grid.setAdapter(adapter);
    grid.setOnItemClickListener((parent, view, position, id) -> {
      // The grid position indexes the adapter's list directly, because items are only appended and
      // the position is also the item id.
      ShareBean bean = adapter.getItem(position);
      // The listener is read at tap time, so one set after the dialog was built is still called.
      if (adapter.onItemClickListener != null) {
        adapter.onItemClickListener.onItemClick(position, view, bean);
      }
      if (onItemClickListener != null) {
        onItemClickListener.onItemClick(position, view, bean);
      }
    });
    // Cancel only dismisses the dialog, and neither listener hears about it.
    findViewById(R.id.common_share_cancel).setOnClickListener(v -> dismiss());
  }

  /**
   * The content layout; it holds common_share_title, common_share_grid and common_share_cancel.
   */
  protected int getLayoutId() {
    return R.layout.common_dialog_share;
  }

  public CommonBottomDialogAdapter getAdapter() {
    return adapter;
  }

  /**
   * Returns this so the call can be chained onto the constructor.
   */
  public CommonShareDialog setOnItemClickListener(CommonBottomDialogAdapter.OnItemClickListener listener) {
    onItemClickListener = listener;
    return this;
  }

  public void setShowTitle(boolean show) {
    // GONE also frees the space the title took in the layout.
    title.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  /**
   * One grid item: a drawable resource id drawn above its label, and the target type passed on to
   * the listeners.
   */
  public static class ShareBean {
    private final int icon;
    private final String name;
    private final ShareType type;

    public ShareBean(int icon, String name, ShareType type) {
      this.icon = icon;
      this.name = name;
      this.type = type;
    }

    public int getIcon() {
      return icon;
    }

    public String getName() {
      return name;
    }

    public ShareType getType() {
      return type;
    }
  }

  /**
   * Adapter over a list that only grows, and each append refreshes the grid.
   */
  public static class CommonBottomDialogAdapter extends BaseAdapter {
    private final List<ShareBean> items = new ArrayList<>();
    /**
     * The adapter never calls this itself. The dialog's grid click handler reads it and calls it.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
      void onItemClick(int position, View view, ShareBean bean);
    }

    public void addItem(ShareBean bean) {
      items.add(bean);
      notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
      onItemClickListener = listener;
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public ShareBean getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Ids are positions, and since items are only appended, a position keeps the same item.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Reuses convertView when the grid offers one; both casts need the item layout's root to be
      // a TextView.
      TextView item = convertView != null ? (TextView) convertView
          : (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_share, parent, false);
      ShareBean bean = getItem(position);
      item.setText(bean.getName());
      // The icon goes in the top slot so it sits above the label, and 0 leaves the other three
      // sides empty.
      item.setCompoundDrawablesWithIntrinsicBounds(0, bean.getIcon(), 0, 0);
      return item;
    }
  }
}
