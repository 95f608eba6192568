/*
 * Lets the user pick options for one Condition received in the "EXTRA_CONDITION" intent extra, and
 * sends that same condition back as the result once confirmed. onCreate reads the condition's
 * SelectConditionParser and shows its select items in a list. When the parser supports pinyin, it
 * sorts the items and builds an alphabet bar for jumping through the list. When the parser is a
 * multi-logic selector, it also shows an and/or switch. Tapping a row toggles that item in the
 * parser. The reset menu clears the parser and redraws the list. The confirm button calls
 * parser.apply() and finishes with RESULT_OK.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.adapter.SelectConditionAdapter;
import com.netease.cbg.conditionparser.SelectConditionParser;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Condition;
import com.netease.cbg.widget.AlphabetView;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xy2cbg.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every method here, and every method of the anonymous classes, starts with the same guard. When
 * its static thunder field is non-null and ThunderUtil.canDrop returns true for the arguments and
 * a fixed per-method number, the call goes to ThunderUtil.drop or dropVoid instead, and the rest
 * of the body is skipped.
 */
public class ListSelectConditionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    protected AlphabetView alphabetView;
    private Condition condition;
    private ListView listView;
    private SelectConditionAdapter adapter;
    private Button confirmButton;
    private SelectConditionParser parser;
    private View multiLogicLayout;
    private TextView orLogicView;
    private TextView andLogicView;
    /**
     * Holds the list returned by parser.getSelectItems(). sortAndIndexItems reorders this list in
     * place before it is handed to the adapter.
     */
    private List<SelectConditionParser.SelectItem> selectItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] classes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, classes, this, thunder, false, 671)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, classes, this, thunder, false, 671);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_select_condition);
        // The same key is used when the condition is returned in onClick, so the caller reads the
        // result under the key it sent.
        condition = getIntent().getParcelableExtra("EXTRA_CONDITION");
        // If the extra is missing or its parser is not a SelectConditionParser, a toast is
        // shown, the activity finishes and no view or field below is set.
        if (condition != null && condition.getParser() instanceof SelectConditionParser) {
            parser = (SelectConditionParser) condition.getParser();
            listView = (ListView) findViewById(R.id.lv_selections);
            adapter = new SelectConditionAdapter(this, parser);
            selectItems = parser.getSelectItems();
            setupToolbar();
            setTitle("\u9009\u62E9" + condition.name);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            confirmButton = (Button) findViewById(R.id.btn_confirm);
            confirmButton.setOnClickListener(this);
            andLogicView = (TextView) findViewById(R.id.tv_logic_and);
            orLogicView = (TextView) findViewById(R.id.tv_logic_or);
            multiLogicLayout = findViewById(R.id.layout_multi_logic);
            alphabetView = (AlphabetView) findViewById(R.id.area_list_alphabet_bar);
            // Sorting has to run before setDatas so the adapter is filled with the list in its
            // sorted order.
            if (parser.isPinYinSupport()) {
                sortAndIndexItems(selectItems);
                // leave room for the alphabet bar
                adapter.setRightPadding(DimenUtil.getDpSize(this, 30.0F));
            } else {
                // This value is passed as is, without the dp conversion used in the pinyin branch.
                adapter.setRightPadding(5);
            }
            adapter.setDatas(selectItems);
            // For parsers that are not multi-logic, the layout keeps whatever visibility the XML
            // gives it. refreshMultiLogicState runs first so the two views match the parser's
            // stored logic before any click.
            if (parser.isMultiLogicSelector()) {
                multiLogicLayout.setVisibility(View.VISIBLE);
                refreshMultiLogicState();
                andLogicView.setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View v) {
                        if (thunder != null) {
                            Class[] classes = {View.class};
                            if (ThunderUtil.canDrop(new Object[]{v}, classes, this, thunder, false, 667)) {
                                ThunderUtil.dropVoid(new Object[]{v}, classes, this, thunder, false, 667);
                                return;
                            }
                        }
                        // The parser is updated immediately, and the two views are kept mutually
                        // exclusive by setting both flags here.
                        parser.setMultiLogic("and");
                        andLogicView.setSelected(true);
                        orLogicView.setSelected(false);
                    }
                });
                orLogicView.setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View v) {
                        if (thunder != null) {
                            Class[] classes = {View.class};
                            if (ThunderUtil.canDrop(new Object[]{v}, classes, this, thunder, false, 668)) {
                                ThunderUtil.dropVoid(new Object[]{v}, classes, this, thunder, false, 668);
                                return;
                            }
                        }
                        parser.setMultiLogic("or");
                        andLogicView.setSelected(false);
                        orLogicView.setSelected(true);
                    }
                });
            }
        } else {
            ToastUtils.show(this, "\u9009\u62E9\u53C2\u6570\u9519\u8BEF");
            finish();
        }
    }

    /**
     * Sorts the items by pinyin, then records the lowercased first letter of each pinyin in the
     * order the letters first appear. Only the first item for each letter gets its alpha set, and
     * the alphabet bar uses those marks to scroll the list.
     */
    private void sortAndIndexItems(List<SelectConditionParser.SelectItem> items) {
        if (thunder != null) {
            Class[] classes = {List.class};
            if (ThunderUtil.canDrop(new Object[]{items}, classes, this, thunder, false, 672)) {
                ThunderUtil.dropVoid(new Object[]{items}, classes, this, thunder, false, 672);
                return;
            }
        }
        Collections.sort(items, new Comparator<SelectConditionParser.SelectItem>() {
            public static Thunder thunder;

            @Override
            public int compare(SelectConditionParser.SelectItem leftItem, SelectConditionParser.SelectItem rightItem) {
                return this.compareItems(leftItem, rightItem);
            }

            public int compareItems(SelectConditionParser.SelectItem leftItem, SelectConditionParser.SelectItem rightItem) {
                if (thunder != null) {
                    Class[] classes = {SelectConditionParser.SelectItem.class, SelectConditionParser.SelectItem.class};
                    if (ThunderUtil.canDrop(new Object[]{leftItem, rightItem}, classes, this, thunder, false, 669)) {
                        return ((Integer) ThunderUtil.drop(new Object[]{leftItem, rightItem}, classes, this, thunder, false, 669)).intValue();
                    }
                }
                // A null pinyin is replaced with "" on the item itself, so it sorts first. With a
                // single item the comparator never runs, so the index loop below checks for null.
                if (leftItem.pinyin == null) {
                    leftItem.pinyin = "";
                }
                if (rightItem.pinyin == null) {
                    rightItem.pinyin = "";
                }
                // String.compareTo orders by UTF-16 code units, so uppercase sorts before
                // lowercase: "Zhang" comes before "an" because 'Z' is 90 and 'a' is 97.
                return leftItem.pinyin.compareTo(rightItem.pinyin);
            }
        });
        // Only a pinyin longer than one character counts, so an item whose pinyin is "a" adds no
        // letter and gets no alpha. Example: the sorted pinyins "an", "ba", "bo" give the letters
        // ["a", "b"], and alpha is set on "an" and "ba" only. This loop sets alpha but never
        // clears it.
        List<String> indexList = new ArrayList<>();
        for (SelectConditionParser.SelectItem item : items) {
            if (item.pinyin != null && item.pinyin.length() > 1) {
                String alpha = item.pinyin.substring(0, 1).toLowerCase();
                if (!indexList.contains(alpha)) {
                    indexList.add(alpha);
                    item.alpha = alpha;
                }
            }
        }
        // The bar shows the letters in the order they first appear in the sorted list, not in
        // alphabetical order.
        if (indexList.size() > 0) {
            String[] alphabets = indexList.toArray(new String[0]);
            alphabetView.setAlphabet(alphabets);
            alphabetView.setVisibility(View.VISIBLE);
            alphabetView.setOnAlphabetTouchedListener(new AlphabetView.OnAlphabetTouchedListener() {
                public static Thunder thunder;

                @Override
                public void onAlphabetTouched(String alpha) {
                    if (thunder != null) {
                        Class[] classes = {String.class};
                        if (ThunderUtil.canDrop(new Object[]{alpha}, classes, this, thunder, false, 670)) {
                            ThunderUtil.dropVoid(new Object[]{alpha}, classes, this, thunder, false, 670);
                            return;
                        }
                    }
                    // The scan does not stop at the first match. setSelection is called for every
                    // item whose alpha equals the touched letter, so the last match in list order
                    // is where the list ends up.
                    for (int i = 0; i < items.size(); i++) {
                        if (!TextUtils.isEmpty(items.get(i).alpha) && items.get(i).alpha.equals(alpha)) {
                            listView.setSelection(i);
                        }
                    }
                }
            });
        } else {
            // INVISIBLE still keeps the bar's space in the layout, and the wider right padding set
            // in onCreate for the pinyin case stays in place.
            alphabetView.setAlphabet(new String[0]);
            alphabetView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunder != null) {
            Class[] classes = {Menu.class};
            if (ThunderUtil.canDrop(new Object[]{menu}, classes, this, thunder, false, 673)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{menu}, classes, this, thunder, false, 673)).booleanValue();
            }
        }
        getMenuInflater().inflate(R.menu.action_reset, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (thunder != null) {
            Class[] classes = {MenuItem.class};
            if (ThunderUtil.canDrop(new Object[]{item}, classes, this, thunder, false, 674)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{item}, classes, this, thunder, false, 674)).booleanValue();
            }
        }
        if (item.getItemId() == R.id.action_reset) {
            // reset() is followed by notifyDataSetChanged so the rows redraw with the cleared
            // selection.
            parser.reset();
            adapter.notifyDataSetChanged();
            // The and/or views are refreshed only for multi-logic parsers, which matches onCreate,
            // where only those parsers show the switch.
            if (parser.isMultiLogicSelector()) {
                refreshMultiLogicState();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any logic value other than "or", including null, marks "and" as selected.
     */
    private void refreshMultiLogicState() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 675)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 675);
            return;
        }
        if ("or".equals(parser.getMultiLogic())) {
            orLogicView.setSelected(true);
            andLogicView.setSelected(false);
        } else {
            andLogicView.setSelected(true);
            orLogicView.setSelected(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (thunder != null) {
            Class[] classes = {AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{adapterView, view, new Integer(position), new Long(id)}, classes, this, thunder, false, 676)) {
                ThunderUtil.dropVoid(new Object[]{adapterView, view, new Integer(position), new Long(id)}, classes, this, thunder, false, 676);
                return;
            }
        }
        // getItem maps the tapped row to its item. The toggle then uses the item's own position
        // field rather than the row index, because sorting may have moved the item to a different
        // row.
        SelectConditionParser.SelectItem item = adapter.getItem(position);
        parser.toggleSelected(item.position);
        // Redraws the rows so the changed selection state becomes visible.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] classes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, classes, this, thunder, false, 677)) {
                ThunderUtil.dropVoid(new Object[]{v}, classes, this, thunder, false, 677);
                return;
            }
        }
        // apply() runs before the condition is put into the result intent, and it is the same
        // object that arrived in the extra.
        if (v.getId() == R.id.btn_confirm) {
            parser.apply();
            Intent data = new Intent();
            data.putExtra("EXTRA_CONDITION", condition);
            setResult(RESULT_OK, data);
            finish();
        }

    }

    /**
     * This field is separate from the static thunder fields that each anonymous class declares for
     * itself. Each guard reads the field of its own class.
     */
    public static Thunder thunder;
}
