/*
 * Lets the user edit one list-type search condition and hand it back to the caller. onCreate takes
 * a Condition from the intent, requires its parser to be a ListInputConditionParser, and builds a
 * ListInputConditionAdapter over that parser, so the list shows the parser's state. The reset menu
 * item clears the parser and redraws the list. The confirm button validates and applies the
 * parser, then returns the Condition as a RESULT_OK result under the same EXTRA_CONDITION key it
 * arrived with.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.netease.cbg.adapter.ListInputConditionAdapter;
import com.netease.cbg.conditionparser.ListInputConditionParser;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Condition;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xy2cbg.R;

public class ListInputConditionActivity extends BaseActivity implements View.OnClickListener {
    // Hotfix hook: when set, a method call may be redirected to a patch
    public static Thunder thunderPatch;

    /**
     * condition and parser are assigned only when onCreate passes its type check. The menu and
     * click handlers use them without checking again.
     */
    private Condition condition;
    private ListInputConditionParser parser;
    private ListView listView;
    private ListInputConditionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderPatch, false, 663))
            {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderPatch, false, 663);
                return;
            }
        }
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_input_condition);

		setupToolbar();
		
		// The caller must pass a Condition under EXTRA_CONDITION whose parser is a
		// ListInputConditionParser. Otherwise a toast is shown and the activity finishes.
		condition = getIntent().getParcelableExtra("EXTRA_CONDITION");
		if(condition == null || !(condition.getParser() instanceof ListInputConditionParser)) {
		    ToastUtils.show(this, "类型参数错误");
		    finish();
		    return;
		}
		parser = (ListInputConditionParser) condition.getParser();
		listView = (ListView) findViewById(R.id.lv_list_input);
		// The adapter is given the parser itself, so the list and the confirm or reset actions all
		// work on one shared state.
		adapter = new ListInputConditionAdapter(this, parser);
		listView.setAdapter(adapter);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		
		// The title is "选择" followed by the condition's name.
		this.setTitle("选择" + condition.name);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[]{menu}, new Class[]{Menu.class}, this, thunderPatch, false, 664))
            {
                return (Boolean)ThunderUtil.drop(new Object[]{menu}, new Class[]{Menu.class}, this, thunderPatch, false, 664);
            }
        }
        // Adds the reset action that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.action_reset, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[]{item}, new Class[]{MenuItem.class}, this, thunderPatch, false, 665))
            {
                return (Boolean)ThunderUtil.drop(new Object[]{item}, new Class[]{MenuItem.class}, this, thunderPatch, false, 665);
            }
        }
        if(item.getItemId() == R.id.action_reset) {
            // The parser is reset first and the adapter is then told to redraw, since the rows
            // display what the parser holds.
            parser.reset();
            adapter.notifyDataSetChanged();
            return true;
        }
		return super.onOptionsItemSelected(item);
	}

    @Override
    public void onClick(View v) {
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderPatch, false, 666))
            {
                ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderPatch, false, 666);
                return;
            }
        }
        // checkValid(true) gates the result. If it fails, nothing is applied and the activity
        // stays open. If it passes, apply() runs before the condition is put into the result
        // intent, and the activity then finishes with RESULT_OK.
        if(v.getId() == R.id.btn_confirm) {
		    if(parser.checkValid(true)) {
		        parser.apply();
		        Intent intent = new Intent();
                intent.putExtra("EXTRA_CONDITION", condition);
		        setResult(Activity.RESULT_OK, intent);
		        finish();
		    }
		}
	}

}
