package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the WheelView library's wheel, which no registry serves here (README, "Stand-ins"):
 * a scrolling list of items, one of them selected and drawn in the style's selected colour and
 * size. A tap on an item, or setSelection, selects it and tells the listener; new data keeps the
 * selection, cut back to the last item when the list is shorter.
 */
public class WheelView extends ListView {
    public enum Skin {None}

    public static class WheelViewStyle {
        public int textColor = 0xFF888888;
        public int selectedTextColor = 0xFF333333;
        public float textSize = 16;
        public float selectedTextSize = 16;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object o);
    }

    private ArrayWheelAdapter mAdapter;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private List mData = new ArrayList();
    private int mSelection;
    private int mWheelSize = 3;
    private OnWheelItemSelectedListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        mAdapter = adapter;
        adapter.setData(mData);
        setAdapter(adapter);
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
    }

    public WheelViewStyle getStyle() {
        return mStyle;
    }

    /** The stand-in draws no skin (frame or selection bar) of its own, so only None is there. */
    public void setSkin(Skin skin) {
    }

    /** How many items show at once; the wheel is that many rows high. */
    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        requestLayout();
    }

    public void setWheelData(List data) {
        mData = data;
        if (mSelection >= data.size()) {
            mSelection = Math.max(0, data.size() - 1);
        }
        if (mAdapter != null) {
            mAdapter.setData(data);
        }
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mListener = listener;
    }

    public int getCurrentPosition() {
        return mSelection;
    }

    public Object getSelectionItem() {
        return mData.isEmpty() ? null : mData.get(mSelection);
    }

    @Override
    public void setSelection(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return;
        }
        mSelection = position;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The selected item scrolls to the middle row.
        super.setSelection(Math.max(0, position - mWheelSize / 2));
        if (mListener != null) {
            mListener.onItemSelected(position, mData.get(position));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mWheelSize * ArrayWheelAdapter.rowHeight(getContext());
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
