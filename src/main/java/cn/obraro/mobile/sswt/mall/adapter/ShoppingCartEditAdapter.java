/*
 * Lets a user change the quantities in a shopping cart list and remove items from it, then writes
 * the edited cart back to the local database. getView binds each OrderProduct row and attaches
 * listeners for that row. AddOnclick and SubOnclick read the count shown in the row, change it
 * within the stock and purchase limits, and write it into the same list entry by position.
 * Deleting asks for confirmation, then removes the entry from the list and its stored row by _id.
 * SaveOnclick checks per-product totals against the limit; only if none is exceeded does
 * updateOrderProduct replace every stored OrderProduct with the list and close the activity with
 * RESULT_OK.
 */
package cn.obraro.mobile.sswt.mall.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenteria.mobile.library.database.DBHelper;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.model.OrderProduct;
import cn.obraro.mobile.sswt.utils.ProductManager;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class ShoppingCartEditAdapter extends BaseAdapter {

    /**
     * Held as an Activity rather than a plain Context because saving calls setResult and finish on
     * it.
     */
    private Activity mContext;
    /**
     * The list reference is kept as given, not copied. Count changes and deletions are made
     * directly on it, and getUpdatedProducts returns it for saving.
     */
    private List<OrderProduct> mListData;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions;
    DBHelper dbHelper;
    /**
     * Written by SaveOnclick: reset to true for each product checked, and set false on the first
     * product whose combined count goes over its restriction.
     */
    private boolean withinRestriction = true;


    public ShoppingCartEditAdapter(Activity context, List<OrderProduct> listData) {
        super();
        this.mContext = context;
        this.mListData = listData;
        // One options object is reused for every row. The same placeholder shows while loading,
        // for an empty URL and on failure, and RGB_565 uses half the bitmap memory of ARGB_8888.
        this.mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_detail_bg)
                .showImageForEmptyUri(R.drawable.loading_detail_bg)
                .showImageOnFail(R.drawable.loading_detail_bg)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisc(true).build();
        dbHelper = DBHelper.getInstance();

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown instead of throwing.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData == null ? null : mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are inflated only when no recycled view is offered. The holder is stored as the
        // view's tag, so a recycled row skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.shopping_cart_edit_list_item, null);
            if (convertView != null) {
                holder.deleteButton = (Button) convertView
                        .findViewById(R.id.shopping_cart_delete_commodity_button);
                holder.commodityCount = (TextView) convertView
                        .findViewById(R.id.commodity_count_textView);
                holder.commodityLogo = (ImageView) convertView.findViewById(R.id.commodity_logo_imageView);
                holder.commodityName = (TextView) convertView.findViewById(R.id.commodity_name_textView);
                holder.commodityPrice = (TextView) convertView.findViewById(R.id.commodity_price_textView);
                holder.commodityAddButton = (Button) convertView.findViewById(R.id.commodity_add_count_button);
                holder.commodityCount = (TextView) convertView.findViewById(R.id.commodity_count_textView);
                holder.commoditySubButton = (Button) convertView.findViewById(R.id.commodity_sub_count_button);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderProduct product = (OrderProduct) getItem(position);
        if (product != null) {
            String imgUrl = Constant.convertImageUrl(product.getProductLogo());
            mImageLoader.displayImage(imgUrl, holder.commodityLogo, mOptions);
            holder.commodityName.setText(product.getProductName());
            // For example, a sales price of 1234.5 shows as the currency sign followed by
            // "1,234.50". The pattern keeps at least one integer digit and exactly two decimals.
            DecimalFormat df = new DecimalFormat("###,###,##0.00");
            String price = mContext.getString(R.string.rmb_sign_str) + df.format(Double.valueOf(product.getSalesPrice()));
            holder.commodityPrice.setText(price);

            // The add and subtract listeners later parse this text, so it must stay a plain
            // integer.
            holder.commodityCount.setText(product.getCount()+"");
        }
        // Listeners are replaced on every bind so they refer to this position's product.
        // setOnClickListener also makes a button clickable again, which clears a disabled state
        // left by an earlier click on a recycled row.
        holder.deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(product);
            }
        });
        holder.commodityAddButton.setOnClickListener(new AddOnclick(holder, product, position));
        holder.commoditySubButton.setOnClickListener(new SubOnclick(holder, product, position));

        return convertView;
    }


    /**
     * Lowers the row's count by one, never below 1, and disables the subtract button once the
     * count reaches 1. Count text that is not a number makes Integer.valueOf throw
     * NumberFormatException.
     */
    class SubOnclick implements OnClickListener {

        private ViewHolder model;
        private OrderProduct product;
        private int position;

        public SubOnclick(ViewHolder model, OrderProduct product, int position) {
            this.model = model;
            this.product = product;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int count = 1;
            CharSequence text = model.commodityCount.getText();
            if (text == null) {
                count = 1;
            } else {
                count = Integer.valueOf(text.toString());
            }
            // Any decrease leaves room to add again, so the add button is re-enabled even if it
            // was disabled at a limit.
            model.commodityAddButton.setClickable(true);
            if (count == 1) {
                model.commodityCount.setText("1");
                model.commoditySubButton.setClickable(false);
            } else if (count > 1) {
                count--;
                model.commodityCount.setText(String.valueOf(count));
                if (count == 1) {
                    model.commoditySubButton.setClickable(false);
                }
            }
            // The list entry is updated by position so the saved cart matches what the row shows.
            // At count 1 the stored value is rewritten unchanged.
            mListData.get(position).setCount(count);
        }
    }

    /**
     * Raises the row's count by one unless that would pass the allowed maximum; in that case it
     * shows a toast and leaves the count as it is.
     */
    class AddOnclick implements OnClickListener {

        private ViewHolder model;
        private OrderProduct product;
        private int position;

        public AddOnclick(ViewHolder model, OrderProduct product, int position) {
            this.model = model;
            this.product = product;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int count = 1;
            CharSequence text = model.commodityCount.getText();
            if (text == null) {
                count = 1;
            } else {
                count = Integer.valueOf(text.toString());
            }

            int stock = (int) product.getStock();
            int restriction = (int) product.getRestriction();

            // The cap is the smaller of stock and restriction. For example, stock 10 and
            // restriction 3 give a cap of 3.
            stock = stock < restriction ? stock : restriction;

            // A restriction above zero means a purchase limit applies; otherwise only stock caps
            // the count. With stock 10, restriction 3 and count 3, the toast reports 3 and the add
            // button is disabled; with count 2 the count becomes 3.
            if (product.getRestriction() > 0) {
                if (count == stock) {
                    Toast.makeText(
                            mContext,
                            UIUtils.getString(R.string.goods_onlycanbuy_nums)
                                    + stock
                                    + UIUtils.getString(R.string.unit),
                            Toast.LENGTH_SHORT).show();
                    model.commodityAddButton.setClickable(false);
                } else if (count > (int) product.getStock()) {
                    Toast.makeText(mContext,
                            UIUtils.getString(R.string.quantity_has_limit),
                            Toast.LENGTH_SHORT).show();
                } else if (count > (int) product.getRestriction()) {
                    Toast.makeText(mContext,
                            UIUtils.getString(R.string.beyond_the_purchase_quantity),
                            Toast.LENGTH_SHORT).show();
                } else {
                    count++;
                    model.commodityCount.setText(String.valueOf(count));
                    model.commoditySubButton.setClickable(true);
                    mListData.get(position).setCount(count);
                }
            } else {
                // Without a restriction the cap is the stock alone. For example, stock 5 and count
                // 5 report 5 and disable the add button.
                if (count == (int) product.getStock()) {
                    Toast.makeText(
                            mContext,
                            UIUtils.getString(R.string.goods_onlycanbuy_nums)
                                    + count
                                    + UIUtils.getString(R.string.unit),
                            Toast.LENGTH_SHORT).show();
                    model.commodityAddButton.setClickable(false);
                } else if (count > (int) product.getStock()) {
                    Toast.makeText(mContext,
                            UIUtils.getString(R.string.quantity_has_limit),
                            Toast.LENGTH_SHORT).show();
                } else {
                    count++;
                    model.commodityCount.setText(String.valueOf(count));
                    model.commoditySubButton.setClickable(true);
                    mListData.get(position).setCount(count);
                }
            }
        }
    }

    /**
     * Checks the whole cart before saving. For each entry it adds up the counts of every entry
     * with the same product id, so duplicate rows of one product count together. For example, two
     * rows of one product with counts 2 and 3 against a restriction of 4 total 5, which shows a
     * toast and skips the save.
     */
    class SaveOnclick implements OnClickListener {
        private List<OrderProduct> products;

        public SaveOnclick(List<OrderProduct> products) {
            this.products = products;
        }

        @Override
        public void onClick(View v) {

            // A null or empty list saves nothing and leaves the activity open.
            if (products == null || products.size() <= 0) {
                return;
            }

            for (OrderProduct product1 : products) {
                int count = 0;
                for (OrderProduct product2 : products) {
                    if (product2.getProductId().equals(product1.getProductId())) {
                        count = count + product2.getCount();
                    }
                }

                withinRestriction = true;
                if (product1.getRestriction() > 0) {
                    if (count > product1.getRestriction()) {
                        withinRestriction = false;
                        Toast.makeText(mContext, product1.getProductName() + UIUtils.getString(R.string.shop_limit)
                                + (int) product1.getRestriction() + UIUtils.getString(R.string.unit), Toast.LENGTH_SHORT).show();
                        // Stops at the first product over its limit, so only one toast appears and
                        // withinRestriction stays false.
                        break;
                    }
                }
            }

            if (withinRestriction)
                updateOrderProduct();
        }
    }

    /**
     * Returns the adapter's live list, including every count change and deletion made so far.
     */
    public List<OrderProduct> getUpdatedProducts() {
        return mListData;
    }

    /**
     * Holds one row's child views so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder {
        TextView commodityName;
        TextView commodityPrice;
        ImageView commodityLogo;
        Button commoditySubButton;
        Button commodityAddButton;
        Button deleteButton;
        TextView commodityCount;
    }

    /**
     * Asks for confirmation before deleting; the cancel button has no listener and only closes the
     * dialog.
     */
    private void showDialog(final OrderProduct product) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setPositiveButton(R.string.base_progress_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (product != null) {
                                    // The entry leaves the in-memory list and its stored row is
                                    // deleted by _id. The list is then redrawn, so positions
                                    // captured by the remaining rows' listeners are rebound.
                                    mListData.remove(product);
                                    delData(String.valueOf(product.get_id()));
                                    notifyDataSetChanged();
                                }
                            }
                        })
                .setNegativeButton(R.string.base_progress_dialog_cancel,
                        null);
        AlertDialog dialog = builder.create();
        dialog.setTitle(R.string.base_progress_dialog_title);
        dialog.setMessage(mContext.getString(R.string.delete_from_shopping_cart));

        dialog.show();
    }

    /**
     * Deletes the stored product row whose _id matches, passing the id as a bound argument of the
     * where clause.
     */
    private void delData(String product_id) {

        String whereClause = "_id=?";
        String[] whereArgs = {product_id};
        ProductManager.deletProductInfo(mContext, whereClause, whereArgs);
    }

    /**
     * Replaces the stored cart with the current list: all OrderProduct rows are deleted first,
     * then each list entry is inserted inside one transaction.
     */
    private void updateOrderProduct() {
        List<OrderProduct> products = this.getUpdatedProducts();
        // This delete runs before the transaction begins, so it is outside what endTransaction
        // commits or rolls back.
        DBHelper.getInstance().delete(OrderProduct.class);
        try {
            DBHelper.getInstance().beginTransaction();
            for (OrderProduct product : products) {
                DBHelper.getInstance().insert(product);
            }
            // Reached only if every insert returned without throwing; endTransaction in finally
            // then commits the inserts, or rolls them back if this line was skipped.
            DBHelper.getInstance().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBHelper.getInstance().endTransaction();
        }
        // Runs after the transaction ends, whether or not an insert threw. It returns RESULT_OK to
        // the caller and closes the screen.
        mContext.setResult(Activity.RESULT_OK, null);
        mContext.finish();
    }

}
