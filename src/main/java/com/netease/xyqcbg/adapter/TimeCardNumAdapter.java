/*
 * Binds a list of TimeCardNum choices to rows and, when showInput is on, turns the last row into a
 * number field for a custom amount. Typing in that field goes through a text watcher to
 * validateInput, which checks the number against step and maxNum, reports the outcome through
 * NumInputCallback, and shows or hides a hint popup above the field. When the field loses focus,
 * its look is set by the same bounds, and an empty field clears the row selection. The setters
 * only store values, so rows show a change on their next getView.
 */
package com.netease.xyqcbg.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.adapter.AbsListAdapter;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.cbgbase.utils.ResourceUtil;
import com.netease.xyqcbg.model.TimeCardNum;

import com.netease.cbgbase.widget.TopPopupWindow;

public class TimeCardNumAdapter extends AbsListAdapter<TimeCardNum> {
    /**
     * When set, each method here first asks ThunderUtil.canDrop with its arguments and a fixed
     * number of its own. If that agrees, the method returns what ThunderUtil.drop or dropVoid
     * gives instead of running its own body.
     */
    public static Thunder thunder;
    private NumInputCallback listener;
    /**
     * Starts on the first row. The value -1 matches no position, so it leaves every row
     * unselected.
     */
    private int selectedPosition = 0;
    /**
     * When true, the last position shows the number field in place of its normal layout.
     */
    private boolean showInput = false;
    /**
     * Only one hint popup is tracked at a time; hidePopup dismisses it and sets this back to null.
     */
    private TopPopupWindow popupWindow;
    /**
     * The last text validateInput acted on, so the same text handled twice in a row is processed
     * once. It starts empty, so an empty first input does not report onEmpty.
     */
    private String lastText = "";
    /**
     * Both the smallest allowed amount and the unit every amount must be a multiple of. It is read
     * once from the product config at construction.
     */
    private int step;
    /**
     * The upper bound: validateInput reports reaching it as onAboveMax, while checkInput still
     * styles it as valid.
     */
    private int maxNum;

    public TimeCardNumAdapter(Context context, ProductFactory factory) {
        super(context);
        step = factory.getConfig().timeCardMinNum.value();
        maxNum = factory.getConfig().timeCardMaxNum.value();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position), convertView, parent}, argTypes, this, thunder, false, 12293)) {
                return (View) ThunderUtil.drop(new Object[]{new Integer(position), convertView, parent}, argTypes, this, thunder, false, 12293);
            }
        }
        ViewHolder holder;
        // Rows are recycled: a new view gets a holder stored as its tag, and a reused view gives
        // its holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_time_card_num, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TimeCardNum item = getItem(position);
        holder.titleView.setText(item.numDesc);
        // Only the row whose index equals selectedPosition is drawn selected, so -1 selects none.
        holder.layoutItem.setSelected(selectedPosition == position);
        holder.adView.setText(item.ad);
        // Rows with a null or empty ad hide the ad view entirely.
        holder.adView.setVisibility(TextUtils.isEmpty(item.ad) ? View.GONE : View.VISIBLE);
        // Only the last position becomes the input row, and only while showInput is true. Its item
        // layout is hidden so the field takes its place.
        if (showInput && position == getCount() - 1) {
            holder.numInput.setVisibility(View.VISIBLE);
            // The hint shows step, so with step 10 it asks for multiples of 10.
            holder.numInput.setHint(String.format(ResourceUtil.getString(R.string.time_card_et_num_input), step));
            holder.layoutItem.setVisibility(View.GONE);
            holder.numInput.setBackgroundResource(R.drawable.shape_stroke_corner_5dp_default);
            // Every bind clears the field. A watcher from an earlier bind is still attached at
            // this point, so it also sees the empty text.
            holder.numInput.setText("");
            holder.numInput.setTextColor(ResourceUtil.getColor(R.color.textColor));
            holder.numInput.requestFocus();
            // Detaching the previous watcher before adding a new one keeps a recycled row from
            // running validation once for every past bind.
            if (holder.numWatcher != null) {
                holder.numInput.removeTextChangedListener(holder.numWatcher);
            }
            holder.numWatcher = new SimpleTextWatcher() {
                public static Thunder thunder;

                @Override
                public void afterTextChanged(Editable editable) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{Editable.class};
                        if (ThunderUtil.canDrop(new Object[]{editable}, argTypes, this, thunder, false, 12289)) {
                            ThunderUtil.dropVoid(new Object[]{editable}, argTypes, this, thunder, false, 12289);
                            return;
                        }
                    }
                    // The watcher only forwards the text; all checks and callbacks happen in
                    // validateInput.
                    validateInput(holder.numInput, editable.toString());
                }
            };
            holder.numInput.addTextChangedListener(holder.numWatcher);

            holder.numInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public static Thunder thunder;

                // Sets the field's look once editing ends. With step 10 and maxNum 500, both 30
                // and 500 get the primary color and the selected border, while 25 or 510 keep the
                // default look. Empty text instead clears the selection and redraws the list.
                private void checkInput() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12291)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12291);
                        return;
                    }
                    String stringNum = holder.numInput.getText().toString();
                    if (TextUtils.isEmpty(stringNum)) {
                        setSelectedPosition(-1);
                        TimeCardNumAdapter.this.notifyDataSetChanged();
                        return;
                    }
                    int num = Integer.parseInt(stringNum.trim());
                    boolean isValid = num >= step && num <= maxNum && num % step == 0;
                    int color = isValid ? ResourceUtil.getColor(R.color.colorPrimary) : ResourceUtil.getColor(R.color.textColor);
                    holder.numInput.setTextColor(color);
                    int drawableId = isValid ? R.drawable.shape_stroke_corner_5dp_selected : R.drawable.shape_stroke_corner_5dp_default;
                    holder.numInput.setBackgroundResource(drawableId);
                }

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class, boolean.class};
                        if (ThunderUtil.canDrop(new Object[]{v, new Boolean(hasFocus)}, argTypes, this, thunder, false, 12290)) {
                            ThunderUtil.dropVoid(new Object[]{v, new Boolean(hasFocus)}, argTypes, this, thunder, false, 12290);
                            return;
                        }
                    }
                    // Leaving the field settles its look and removes any hint popup. Entering it
                    // resets the neutral look while the user types.
                    if (!hasFocus) {
                        checkInput();
                        hidePopup();
                    } else {
                        holder.numInput.setBackgroundResource(R.drawable.shape_stroke_corner_5dp_default);
                        holder.numInput.setTextColor(ResourceUtil.getColor(R.color.textColor));
                    }
                }
            });
        } else {
            // Any other row restores the item layout and hides the field, because a recycled view
            // may have been the input row before.
            holder.numInput.setVisibility(View.GONE);
            holder.layoutItem.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * The checks run in a Runnable posted to the field, so they happen after the current text
     * change completes. The branches are tried in order: above max, below step, not a multiple,
     * equal to max, then valid.
     */
    public void validateInput(EditText editText, String text) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{EditText.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{editText, text}, argTypes, this, thunder, false, 12294)) {
                ThunderUtil.dropVoid(new Object[]{editText, text}, argTypes, this, thunder, false, 12294);
                return;
            }
        }
        editText.post(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12292)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12292);
                    return;
                }
                // Skipping text that was already handled keeps the callbacks and the popup from
                // firing twice for the same value.
                if (TextUtils.equals(lastText, text)) {
                    return;
                }
                lastText = text;
                if (!TextUtils.isEmpty(text)) {
                    int num = Integer.parseInt(text);
                    // With maxNum 500, typing 505 reports onAboveMax, shows the max hint and
                    // rewrites the text to 500. That rewrite fires the watcher again, and the
                    // second pass lands in the num == maxNum branch, which reports onAboveMax
                    // again but leaves the popup as it is.
                    if (num > maxNum) {
                        if (listener != null) {
                            listener.onAboveMax();
                        }
                        showPopup(editText, String.format(ResourceUtil.getString(R.string.time_card_input_num_max), maxNum));
                        editText.setText(String.valueOf(maxNum));
                        // Puts the cursor after the rewritten number.
                        editText.setSelection(editText.getText().length());
                    } else if (num < step) {
                        if (listener != null) {
                            listener.onBelowMin();
                        }
                        showPopup(editText, String.format(ResourceUtil.getString(R.string.time_card_input_num_min), step));
                    } else if (num % step > 0) {
                        if (listener != null) {
                            listener.onNotMultiple();
                        }
                        showPopup(editText, String.format(ResourceUtil.getString(R.string.time_card_input_num_diploid), step));
                    } else if (num == maxNum) {
                        if (listener != null) {
                            listener.onAboveMax();
                        }
                    } else {
                        if (listener != null) {
                            listener.onValidNum(num);
                        }
                        // Only a valid number both reports its value and removes a hint left from
                        // an earlier bad entry.
                        hidePopup();
                    }
                } else if (listener != null) {
                    listener.onEmpty();
                }
            }
        });
    }

    private void hidePopup() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12296)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12296);
            return;
        }

        // Setting the field to null after dismissing means the next showPopup builds a fresh
        // window.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    // shows the message in a popup placed above the input field
    private void showPopup(EditText editText, String text) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{EditText.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{editText, text}, argTypes, this, thunder, false, 12295)) {
                ThunderUtil.dropVoid(new Object[]{editText, text}, argTypes, this, thunder, false, 12295);
                return;
            }
        }
        try {
            // In the plain path, closing any earlier popup first leaves popupWindow null here, so
            // a new window and content view are built on every call.
            hidePopup();
            TextView tvQuestionStr = null;
            if (popupWindow == null) {
                popupWindow = new TopPopupWindow(mContext);
                // A non-focusable popup does not take focus from the field while it shows.
                popupWindow.setFocusable(false);
                popupWindow.setOutsideTouchable(false);
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_top_popup, null);
                tvQuestionStr = view.findViewById(R.id.tv_msg);
                popupWindow.setContent(view);
                // Measuring with unspecified sizes gives the content a measured height, which the
                // vertical offset below relies on.
                popupWindow.getContentView().measure(0, 0);
            }
            tvQuestionStr.setText(text);
            // A negative y offset of the field height plus the popup height plus 10 px lifts the
            // popup fully above the field. The x offset shifts it left by the size DimenUtil
            // returns for 20 dp.
            popupWindow.showAsDropDown(editText,
                    -DimenUtil.getDpSize(mContext, 20.0F),
                    -(editText.getMeasuredHeight() + popupWindow.getContentView().getMeasuredHeight() + 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(NumInputCallback callback) {
        this.listener = callback;
    }

    /**
     * Only stores the index; rows show it after the list is redrawn.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Only stores the flag; the input row appears or disappears on the next redraw.
     */
    public void setShowInput(boolean showInput) {
        this.showInput = showInput;
    }

    /**
     * Caches the row's views, plus the watcher currently attached to numInput so that a rebind can
     * detach it.
     */
    public static class ViewHolder extends AbsViewHolder {
        public View layoutItem;
        public TextView titleView;
        public TextView subTitleView;
        public TextView adView;
        public EditText numInput;
        public SimpleTextWatcher numWatcher;

        public ViewHolder(View view) {
            super(view);
            layoutItem = view.findViewById(R.id.layout_item);
            titleView = view.findViewById(R.id.tv_title);
            subTitleView = view.findViewById(R.id.tv_sub_title);
            adView = view.findViewById(R.id.tv_ad);
            numInput = view.findViewById(R.id.et_num_input);
        }
    }

    /**
     * Receives one outcome per handled text change. onAboveMax covers both values over maxNum and
     * exactly maxNum.
     */
    public interface NumInputCallback {
        void onValidNum(int num);

        void onNotMultiple();

        void onBelowMin();

        void onAboveMax();

        void onEmpty();
    }
}
