/*
 * Shows a paged, refreshable list of headline articles. onCreate builds the layout and title,
 * creates the RefreshListHelper in initPresenter, and then has requestHeadlines load the
 * "article/list" endpoint through it. Each successful page is parsed into Headline objects for
 * showHeadlines, which creates the adapter on the first result and appends later ones. On page 1
 * the response's kind_list_info array also feeds showThemeHeader. The listPresenter,
 * headlineAdapter and themeHeader fields carry state between these steps, so their setup order
 * matters.
 */
package com.netease.cbg.activities;

import android.os.Bundle;

import com.syrotec.cbgbase2.model.Headline;
import com.netease.cbg.adapter.HeadlineAdapter;
import com.netease.cbg.helper.RefreshListHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.HeadlineThemeHeaderItem;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xy2cbg.R;
import com.netease.xyqcbg.net.HttpError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeadlineListActivity extends BaseActivity {
    // Hotfix hook: when set, a method call may be redirected to a patch
    public static Thunder thunderPatch;

    /**
     * Created by showThemeHeader the first time a non-empty kind list arrives and reused after
     * that, so the header item is attached to the list only once.
     */
    private HeadlineThemeHeaderItem themeHeader;
    private RefreshListHelper listPresenter;
    /**
     * Stays null until the first non-null list reaches showHeadlines; whether it is null is how
     * showHeadlines tells the first batch from later ones.
     */
    private HeadlineAdapter headlineAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each method here opens with the same guard: if thunderPatch is set and
        // ThunderUtil.canDrop accepts the call, ThunderUtil.dropVoid (or drop, for methods that
        // return a value) runs instead and the normal body is skipped.
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderPatch, false, 595))
            {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderPatch, false, 595);
                return;
            }
        }
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_headline);
		
		setupToolbar();

        setTitle(mProductFactory.Config.headlineTitle);

		// initPresenter must run before requestHeadlines, because the request goes through the
		// listPresenter field it assigns.
		initPresenter();
        requestHeadlines();
	}

    private void initPresenter() {
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 596))
            {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 596);
                return;
            }
        }
        listPresenter = new RefreshListHelper(this, true);
        // init is called right after construction, before any request is sent through the helper.
        listPresenter.init();
    }

    private void requestHeadlines() {
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 597))
            {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 597);
                return;
            }
        }
        // The request sends max_card_type fixed at "7" plus the product's kindFlag. The helper
        // reports each loaded page to onSuccess together with its page number.
        Map<String, String> params = new HashMap<String, String>();
        params.put("max_card_type", "7");
        params.put("kind_flag", mProductFactory.Config.kindFlag);
        listPresenter.request("article/list", params, new RefreshListHelper.ResultCallback() {
            public static Thunder thunderPatch;

            @Override
            public void onSuccess(JSONObject result, int page) {
                if (thunderPatch != null) {
                    if(ThunderUtil.canDrop(new Object[]{result, page}, new Class[]{JSONObject.class, Integer.TYPE}, this, thunderPatch, false, 593))
                    {
                        ThunderUtil.dropVoid(new Object[]{result, page}, new Class[]{JSONObject.class, Integer.TYPE}, this, thunderPatch, false, 593);
                        return;
                    }
                }
                // The "result" field is read as a JSON string and parsed into a list of Headline.
                // Any exception thrown in this block switches the list to its load-failed state
                // instead of propagating.
                try {
                    showHeadlines(JsonUtil.parseList(
                            result.optString("result"), Headline[].class));
                    // Theme header data is read only from the first page. showHeadlines runs first
                    // so that headlineAdapter can exist when showThemeHeader calls setHasHeader on
                    // it.
                    if (page == 1) {
                        JSONArray js = result.optJSONArray("kind_list_info");
                        showThemeHeader(js);
                    }
                } catch (Exception e) {
                    listPresenter.showLoadFailed();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpError httpError) {
                if (thunderPatch != null) {
                    if(ThunderUtil.canDrop(new Object[]{httpError}, new Class[]{HttpError.class}, this, thunderPatch, false, 594))
                    {
                        ThunderUtil.dropVoid(new Object[]{httpError}, new Class[]{HttpError.class}, this, thunderPatch, false, 594);
                        return;
                    }
                }
                // A network error only shows a toast asking the user to check the connection and
                // retry; the list is left as it was.
                ToastUtils.show(getContext(), "网络连接异常，请检查后重试");
            }
        });
    }

    private void showThemeHeader(JSONArray js) {
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[]{js}, new Class[]{JSONArray.class}, this, thunderPatch, false, 598))
            {
                ThunderUtil.dropVoid(new Object[]{js}, new Class[]{JSONArray.class}, this, thunderPatch, false, 598);
                return;
            }
        }
        // A missing or empty kind list leaves any existing header untouched, so no empty header
        // row is added.
        if (JsonUtil.isEmpty(js)) {
            return;
        }
        // On the first non-empty list the header is created, set on the RecyclerView, and the
        // adapter is told it has a header. Later calls only replace the header's data.
        if (themeHeader == null) {
            themeHeader = new HeadlineThemeHeaderItem();
            listPresenter.getRecyclerView().setHeaderItem(themeHeader);
            headlineAdapter.setHasHeader(true);
        }
        themeHeader.setData(js);
    }

    private void showHeadlines(List<Headline> headlines) {
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[]{headlines}, new Class[]{List.class}, this, thunderPatch, false, 599))
            {
                ThunderUtil.dropVoid(new Object[]{headlines}, new Class[]{List.class}, this, thunderPatch, false, 599);
                return;
            }
        }
        // A null list returns before finishLoading is reached.
        if (headlines == null) return;
        // First batch: the adapter is built around this list. Later batches: an empty list shows
        // the empty view and returns before finishLoading; otherwise the rows are appended.
        // Example: page 1 with 10 items creates the adapter, page 2 with 10 appends them, and page
        // 3 with 0 shows the empty view.
        if (headlineAdapter == null) {
            headlineAdapter = new HeadlineAdapter(this, headlines);
            listPresenter.setAdapter(headlineAdapter);
        } else {
            if (headlines.size() <= 0) {
                listPresenter.showEmptyView();
                return;
            }
            listPresenter.appendData(headlines);
        }
        listPresenter.finishLoading();
    }

    @Override
    public Map<String, String> getDurationStatisParams() {
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 600))
            {
                return (Map)ThunderUtil.drop(new Object[0], null, this, thunderPatch, false, 600);
            }
        }
        // Duration statistics for this screen are tagged with dur_type "headline_index".
        Map<String, String> m = new HashMap<String, String>();
        m.put("dur_type", "headline_index");
        return m;
    }
}
