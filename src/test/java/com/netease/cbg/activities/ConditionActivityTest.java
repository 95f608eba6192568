/*
 * Tests the overall-search condition screens. open() builds an OverAllSearchKind from three
 * Conditions, a level range, a school select and a rank picker, and starts ConditionActivity with
 * it, so those are list rows 0, 1 and 2. The first test picks a school through
 * ListSelectConditionActivity and sends the choice to EquipListActivity. It then checks that a
 * freshly opened screen shows the choice again, until reset clears it from the screen and from
 * storage. The other tests cover a select list with one option, a select screen started without a
 * condition, and the rank dialog refusing a level below the condition's minimum.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.dialog.RankSelectDialog;
import com.netease.cbg.models.Condition;
import com.netease.cbg.models.OverAllSearchKind;
import com.netease.cbg.setting.LoginInfoSetting;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConditionActivityTest {

    /**
     * The JSON strings use single quotes and unquoted keys, which org.json's parser accepts. The
     * order in the list passed below fixes the row positions that the tests click.
     */
    private static ConditionActivity open() throws Exception {
        Condition level = new Condition(new JSONObject("{key:'level',name:'等级',type:'list_input',"
                + "keys:['level_min','level_max'],labels:['最低','最高'],input_type:'number'}"));
        Condition school = new Condition(new JSONObject("{key:'school',name:'门派',type:'select',pinyin:true,options:["
                + "{label:'大唐官府',value:'1',pinyin:'datangguanfu'},{label:'化生寺',value:'2',pinyin:'huashengsi'},"
                + "{label:'方寸山',value:'3',pinyin:'fangcunshan'}]}"));
        // min_grade 69 and the zhuan options "不限", "1转", "2转" are what
        // rankDialogKeepsOnlyAnAllowedLevel works against.
        Condition rank = new Condition(new JSONObject("{key:'rank',name:'转/等级',type:'zhuan_rank',zhuan_key:'zhuan_min',"
                + "grade_key:'level_min',min_grade:69,zhuan_options:['不限','1转','2转']}"));
        OverAllSearchKind kind = new OverAllSearchKind("overall_search_role", Arrays.asList(level, school, rank));
        kind.name = "角色";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConditionActivity.class)
                .putExtra("EXTRA_OVERALL_SEARCH_KIND", kind);
        return Robolectric.buildActivity(ConditionActivity.class, intent).setup().get();
    }

    /**
     * Asks the adapter for a fresh view of the row and reads its value label, so the text is right
     * even when the ListView has not laid out its children.
     */
    private static String rowValue(ConditionActivity activity, int row) {
        ListView list = activity.findViewById(R.id.lv_conditions);
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_value)).getText().toString();
    }

    @Test
    public void pickedConditionsAreSavedPerAccountSentToTheListAndReset() throws Exception {
        // Sets the account name the test runs under before any condition is picked.
        LoginInfoSetting.getInstance().mUrs.setValue("buyer");
        ConditionActivity conditions = open();
        ListView list = conditions.findViewById(R.id.lv_conditions);
        // Row 1 is the school condition. It opens the select screen for a result rather than a
        // dialog.
        list.performItemClick(null, 1, 1);
        Intent pick = shadowOf(conditions).getNextStartedActivityForResult().intent;

        ListSelectConditionActivity select = Robolectric.buildActivity(ListSelectConditionActivity.class, pick).setup().get();
        ListView options = select.findViewById(R.id.lv_selections);
        // Position 2 picks the option with value "2", 化生寺, as the checks below show.
        options.performItemClick(null, 2, 2);
        select.findViewById(R.id.btn_confirm).performClick();
        // Hands the select screen's own result intent back to the condition screen, standing in
        // for the system's return path.
        shadowOf(conditions).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("化生寺", rowValue(conditions, 1));

        conditions.findViewById(R.id.btn_confirm).performClick();
        Intent started = shadowOf(conditions).getNextStartedActivity();
        assertEquals(EquipListActivity.class.getName(), started.getComponent().getClassName());
        // The chosen school goes out by its value, not its label, and "act" is the kind's key.
        assertEquals("2", started.getBundleExtra("key_query_params").getString("school"));
        assertEquals("overall_search_role", started.getBundleExtra("key_query_params").getString("act"));

        // A new screen with no picks made shows 化生寺, so the choice was kept outside the first
        // activity.
        ConditionActivity again = open();
        assertEquals("化生寺", rowValue(again, 1));
        again.findViewById(R.id.btn_reset).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the reset posted to the main looper before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("不限", rowValue(again, 1));
        // A third fresh screen shows "不限" too, so reset also cleared the kept choice.
        assertEquals("不限", rowValue(open(), 1));
    }

    @Test
    public void aSingleOptionWithoutPinyinIsListedAndAMissingConditionFinishes() throws Exception {
        // pinyin is true but the only option has no pinyin field.
        Condition server = new Condition(new JSONObject("{key:'server',name:'服务器',type:'select',pinyin:true,"
                + "options:[{label:'建邺城',value:'1'}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListSelectConditionActivity.class)
                .putExtra("EXTRA_CONDITION", server);
        ListSelectConditionActivity select = Robolectric.buildActivity(ListSelectConditionActivity.class, intent).setup().get();
        assertEquals(1, ((ListView) select.findViewById(R.id.lv_selections)).getCount());
        // With no EXTRA_CONDITION the select screen finishes during setup instead of showing a
        // list.
        assertTrue(Robolectric.buildActivity(ListSelectConditionActivity.class).setup().get().isFinishing());
    }

    @Test
    public void rankDialogKeepsOnlyAnAllowedLevel() throws Exception {
        ConditionActivity conditions = open();
        ((ListView) conditions.findViewById(R.id.lv_conditions)).performItemClick(null, 2, 2);
        RankSelectDialog dialog = (RankSelectDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.sp_zhuan_min)).setSelection(2);
        ((EditText) dialog.findViewById(R.id.et_grade_low)).setText("60");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The refused level leaves the dialog open and the row unchanged.
        assertTrue(dialog.isShowing());
        assertEquals("不限", rowValue(conditions, 2));

        ((EditText) dialog.findViewById(R.id.et_grade_low)).setText("109");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // 109 is accepted. The row joins the zhuan label and the level as "2转 109级以上" and the
        // dialog is dismissed.
        assertEquals("2转 109级以上", rowValue(conditions, 2));
    }
}
