/*
 * Lists JSON server entries, each row showing the entry's label name and description plus its
 * top-level name and two front URLs, and marks the row whose HTTP and HTTPS URLs both match the
 * pair stored through the two setters. getView reuses or builds a Holder and passes it to
 * setUpdateView, which reads the URLs through getItemHttpUrl and getItemHttpsUrl. The view and URL
 * methods first check the static thunder field. When it is set and ThunderUtil.canDrop agrees, the
 * arguments go to ThunderUtil.drop or dropVoid, and that result replaces the method's own body.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.AbsListAdapter;
import com.netease.cbgbase.adapter.AbsViewHolder;

import org.json.JSONObject;

public class TestServerAdapter extends AbsListAdapter<JSONObject> {
    /**
     * Static hook shared by all instances; while it is null, the guarded methods below skip
     * ThunderUtil and run their own code.
     */
    public static Thunder thunder;
    /**
     * The HTTP and HTTPS URLs of the row to mark as chosen. They are only read during binding, so
     * a change shows once rows are bound again.
     */
    private String currentUrl;
    private String currentUrlHttps;

    public TestServerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE, View.class, ViewGroup.class};
            // When ThunderUtil.canDrop accepts these arguments, the view comes from
            // ThunderUtil.drop, and no holder is built or bound here.
            if (ThunderUtil.canDrop(new Object[]{new Integer(position), convertView, parent}, argTypes, this, thunder, false, 1040)) {
                return (View) ThunderUtil.drop(new Object[]{new Integer(position), convertView, parent}, argTypes, this, thunder, false, 1040);
            }
        }
        com.netease.cbg.adapter.TestServerAdapter.Holder h;
        // A fresh row stores its holder as a tag keyed by the layout id, and a recycled row reads
        // the same holder back, so the tag key must match on both sides.
        if (convertView == null) {
            h = this.createViewHolder(position, parent);
            convertView = h.mView;
            convertView.setTag(R.layout.list_item_test_server, h);
        } else {
            h = (com.netease.cbg.adapter.TestServerAdapter.Holder) convertView.getTag(R.layout.list_item_test_server);
        }

        // Binding runs for new and recycled rows alike, so a recycled view never keeps a previous
        // item's text or check mark.
        this.setUpdateView(h, position);
        return convertView;
    }

    protected com.netease.cbg.adapter.TestServerAdapter.Holder createViewHolder(int position, ViewGroup parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position), parent}, argTypes, this, thunder, false, 1041)) {
                return (com.netease.cbg.adapter.TestServerAdapter.Holder) ThunderUtil.drop(new Object[]{new Integer(position), parent}, argTypes, this, thunder, false, 1041);
            }
        }
        // Inflates with attachToRoot false so that the list, not this method, adds the row to the
        // parent.
        return new com.netease.cbg.adapter.TestServerAdapter.Holder(LayoutInflater.from(this.mContext).inflate(R.layout.list_item_test_server, parent, false));
    }

    protected void setUpdateView(com.netease.cbg.adapter.TestServerAdapter.Holder h, int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Holder.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{h, new Integer(position)}, argTypes, this, thunder, false, 1042)) {
                ThunderUtil.dropVoid(new Object[]{h, new Integer(position)}, argTypes, this, thunder, false, 1042);
                return;
            }
        }
        // Title and subtitle come from the nested labels object, while the third text joins the
        // item's top-level name and both URLs with newlines.
        h.titleView.setText(this.getItem(position).optJSONObject("labels").optString("name"));

        h.subTitleView.setText(this.getItem(position).optJSONObject("labels").optString("desc"));

        String httpUrl = this.getItemHttpUrl(position);
        String httpsUrl = this.getItemHttpsUrl(position);
        String name = this.getItem(position).optString("name");
        h.descView.setText(name + "\n" + httpUrl + "\n" + httpsUrl);

        // TextUtils.equals also counts two nulls as equal. Example: with URLs a and b and a
        // current pair of a and b, the icon shows; a match on only one of the two hides it.
        boolean currentSelected = TextUtils.equals(httpUrl, this.currentUrl) && TextUtils.equals(httpsUrl, this.currentUrlHttps);
        // Unchecked rows give up the icon's space.
        h.checkedIcon.setVisibility(currentSelected ? View.VISIBLE : View.GONE);
    }

    public String getItemHttpUrl(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 1043)) {
                return (String) ThunderUtil.drop(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 1043);
            }
        }
        // Reads http_front from the item's url object. getItemHttpsUrl reads https_front the same
        // way, and setUpdateView compares both against the stored pair.
        return this.getItem(position).optJSONObject("url").optString("http_front");
    }

    public String getItemHttpsUrl(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 1044)) {
                return (String) ThunderUtil.drop(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 1044);
            }
        }
        return this.getItem(position).optJSONObject("url").optString("https_front");
    }

    /**
     * Only stores the value. Both setters must be called for the two-part match in setUpdateView
     * to succeed.
     */
    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void setCurrentUrlHttps(String currentUrlHttps) {
        this.currentUrlHttps = currentUrlHttps;
    }

    /**
     * Looks up the four child views of list_item_test_server once per inflated row, so each bind
     * skips the lookups; the outer adapter reads these private fields directly.
     */
    public static class Holder extends AbsViewHolder {
        public static Thunder thunder;
        private TextView titleView;
        private TextView subTitleView;
        private TextView descView;
        private ImageView checkedIcon;

        public Holder(View itemView) {
            super(itemView);
            this.titleView = (TextView) this.findViewById(R.id.tv_title);
            this.subTitleView = (TextView) this.findViewById(R.id.tv_sub_title);
            this.descView = (TextView) this.findViewById(R.id.tv_desc);
            this.checkedIcon = (ImageView) this.findViewById(R.id.iv_checked);
        }
    }
}
