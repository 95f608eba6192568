/*
 * Tells whoever calls getPatchedClassesInfo which app class is patched and by which class, and
 * fills NameMatchUtil with a name table for EquipInfoActivity and five of its nested classes. A
 * static list, built once when the class loads, holds a single PatchedClassInfo that pairs
 * EquipInfoActivity with EquipDetailThunder. Every call first writes the class, field and method
 * entries, keyed by source-level names, and then returns that same list. The table is therefore
 * filled by the time the caller has the list. Each method gets three entries: its full signature,
 * its bare name and a running count of overloads under that bare name.
 */
package com.netease.cbg.kylin.fix;

import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.kylin.AbsPatchEntrance;
import com.netease.cbg.kylin.model.PatchedClassInfo;
import com.netease.cbg.kylin.util.NameMatchUtil;
import com.netease.xyqcbg.kylin.fix.EquipDetailThunder;

import java.util.ArrayList;
import java.util.List;

/**
 * A concrete AbsPatchEntrance whose only output is getPatchedClassesInfo. It keeps no per-instance
 * state, so any number of instances return the same shared static list and write the same entries
 * into NameMatchUtil.
 */
public class FixPatchEntrance extends AbsPatchEntrance {
    /**
     * Static and shared by every instance. getPatchedClassesInfo returns this exact object, not a
     * copy, so a caller that adds to it or clears it changes what every later call returns.
     */
    private static List<PatchedClassInfo> patchedClassInfos = new ArrayList<>();

    static {
        // Runs once, when the class is initialized, so the list holds exactly one entry however
        // often getPatchedClassesInfo is called. Patching another class would mean another add
        // here plus its own block of name entries in that method.
        patchedClassInfos.add(new PatchedClassInfo(EquipInfoActivity.class, EquipDetailThunder.class));
    }

    // Registers the mapping from source names to the names used in the shipped build, then returns the patched classes.
    @Override
    public List<PatchedClassInfo> getPatchedClassesInfo() {
        // Class entries here map each name to itself. Keys use the dotted binary name, and the
        // nested classes further down use the $ form, such as EquipInfoActivity$1$1, so entries
        // for them must be written in that form to match.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.EquipInfoActivity", "com.netease.cbg.activities.EquipInfoActivity");
        // Field keys join the class and the field with a colon, and the value is only the bare
        // field name. Method values, by contrast, repeat the class and the parameter list. The
        // seven constants from PARAM_DISABLE_SHARE to INFO_TYPE_TAB keep their own names.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:PARAM_DISABLE_SHARE", "PARAM_DISABLE_SHARE");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:KEY_SCAN_ACTION", "KEY_SCAN_ACTION");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:KEY_SCAN_ACTION_TAG", "KEY_SCAN_ACTION_TAG");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:KEY_EQUIP_INFO", "KEY_EQUIP_INFO");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:INFO_TYPE_DETAIL", "INFO_TYPE_DETAIL");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:INFO_TYPE_MENU", "INFO_TYPE_MENU");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:INFO_TYPE_TAB", "INFO_TYPE_TAB");
        // From here through mHeaderViewHelper, each instance field maps to one letter in sequence:
        // mDisableShare to a, mEquipDetailInfoJson to b, and so on to mHeaderViewHelper to u,
        // which is 21 fields in all. These letters must agree with the fields of the class the
        // patch is applied to, field for field.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mDisableShare", "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mEquipDetailInfoJson", "b");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mEquip", "c");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mLayoutDetailCon", "d");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mLayoutContent", "e");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mScanAction", "f");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mTag", "g");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mStubNormalEquipDetail", "h");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mStubDescListItem", "i");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mStubDescTab", "j");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mScrollView", "k");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mEquipDetailHelper", "l");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mProduct", "m");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mServerid", "n");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mGameOrdersn", "o");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mBuyerViewHelper", "p");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mSellerViewHelper", "q");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mShareDialog", "r");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mShareContent", "s");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mLayoutEquipDesc", "t");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mHeaderViewHelper", "u");
        // thunder keeps its own name, and each of the six class blocks in this method registers it
        // the same way. It is the only field name, besides the seven constants above, that is not
        // turned into a letter.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:thunder", "thunder");
        // Each method comes as a triple: the full-signature key, the bare-name key, and
        // setMethodCount for the bare name. Both keys point at a full signature carrying the class
        // and the parameter types, so a bare name is tied to one concrete overload.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#<init>()", "com.netease.cbg.activities.EquipInfoActivity#<init>()");
        // The bare <init> key points at the no-argument constructor. A lookup made without
        // parameter types therefore still lands on a single target.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#<init>", "com.netease.cbg.activities.EquipInfoActivity#<init>()");
        // The count gives how many overloads under this bare name have been registered so far. It
        // is 1 for the constructor and for every method except showEquip, which climbs to 3.
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#<init>", 1);
        // Not every method is renamed. onCreate and the other callbacks keep their names, as do
        // refreshEquipDetailInfo, checkIsMyEquip, setHelperData, checkLogin, showEquip and
        // updateCollectNum. Apart from the constructor, the remaining activity methods get single
        // letters.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onCreate(android.os.Bundle)", "com.netease.cbg.activities.EquipInfoActivity#onCreate(android.os.Bundle)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onCreate", "com.netease.cbg.activities.EquipInfoActivity#onCreate(android.os.Bundle)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#onCreate", 1);
        // The target a() shares its name with several other entries: a(boolean), a(Bitmap) and the
        // a(EquipInfoActivity, …) forms further down. Only the parameter list in the value tells
        // them apart, and the full key initEquipDetailParam() leads to a() alone.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initEquipDetailParam()", "com.netease.cbg.activities.EquipInfoActivity#a()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initEquipDetailParam", "com.netease.cbg.activities.EquipInfoActivity#a()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#initEquipDetailParam", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onOptionsItemSelected(android.view.MenuItem)", "com.netease.cbg.activities.EquipInfoActivity#onOptionsItemSelected(android.view.MenuItem)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onOptionsItemSelected", "com.netease.cbg.activities.EquipInfoActivity#onOptionsItemSelected(android.view.MenuItem)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#onOptionsItemSelected", 1);
        // Worked example: the key ending in downloadIcon(boolean) yields
        // EquipInfoActivity#a(boolean). The parameter type stays boolean, and only the method name
        // changes.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#downloadIcon(boolean)", "com.netease.cbg.activities.EquipInfoActivity#a(boolean)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#downloadIcon", "com.netease.cbg.activities.EquipInfoActivity#a(boolean)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#downloadIcon", 1);
        // Parameter types in values stay fully spelled, here android.graphics.Bitmap. As a result
        // doShare(Bitmap) and downloadIcon(boolean) both land on the name a and differ only inside
        // the parentheses.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#doShare(android.graphics.Bitmap)", "com.netease.cbg.activities.EquipInfoActivity#a(android.graphics.Bitmap)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#doShare", "com.netease.cbg.activities.EquipInfoActivity#a(android.graphics.Bitmap)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#doShare", 1);
        // initShareDialog and initShareContent pair up the same way on b, as b() and b(Bitmap). A
        // bare-name lookup on either one still reaches a single signature because each has its own
        // key.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initShareDialog()", "com.netease.cbg.activities.EquipInfoActivity#b()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initShareDialog", "com.netease.cbg.activities.EquipInfoActivity#b()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#initShareDialog", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initShareContent(android.graphics.Bitmap)", "com.netease.cbg.activities.EquipInfoActivity#b(android.graphics.Bitmap)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initShareContent", "com.netease.cbg.activities.EquipInfoActivity#b(android.graphics.Bitmap)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#initShareContent", 1);
        // The renamed helpers continue through the letters c to k in the order written here:
        // createOriginShareLink c, initBasicInfoView d, addToLatestBrowse e, getEquipDetailInfo f,
        // afterGetDetailInfo g, handleScanAction h, initBtnArea i, initEquipDetailInfoTab j and
        // isLogin k.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#createOriginShareLink()", "com.netease.cbg.activities.EquipInfoActivity#c()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#createOriginShareLink", "com.netease.cbg.activities.EquipInfoActivity#c()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#createOriginShareLink", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initBasicInfoView()", "com.netease.cbg.activities.EquipInfoActivity#d()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initBasicInfoView", "com.netease.cbg.activities.EquipInfoActivity#d()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#initBasicInfoView", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#addToLatestBrowse()", "com.netease.cbg.activities.EquipInfoActivity#e()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#addToLatestBrowse", "com.netease.cbg.activities.EquipInfoActivity#e()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#addToLatestBrowse", 1);
        // getEquipDetailInfo becomes f(), while refreshEquipDetailInfo in the next triple keeps
        // its own name. The two keys look alike, but their targets differ in form.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#getEquipDetailInfo()", "com.netease.cbg.activities.EquipInfoActivity#f()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#getEquipDetailInfo", "com.netease.cbg.activities.EquipInfoActivity#f()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#getEquipDetailInfo", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#refreshEquipDetailInfo()", "com.netease.cbg.activities.EquipInfoActivity#refreshEquipDetailInfo()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#refreshEquipDetailInfo", "com.netease.cbg.activities.EquipInfoActivity#refreshEquipDetailInfo()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#refreshEquipDetailInfo", 1);
        // Multi-parameter signatures list every type comma-separated with no spaces, as in
        // (android.view.View,int,int,int,int). A key written with spaces would be a different
        // string.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onScrollChange(android.view.View,int,int,int,int)", "com.netease.cbg.activities.EquipInfoActivity#onScrollChange(android.view.View,int,int,int,int)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onScrollChange", "com.netease.cbg.activities.EquipInfoActivity#onScrollChange(android.view.View,int,int,int,int)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#onScrollChange", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onSaveInstanceState(android.os.Bundle)", "com.netease.cbg.activities.EquipInfoActivity#onSaveInstanceState(android.os.Bundle)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onSaveInstanceState", "com.netease.cbg.activities.EquipInfoActivity#onSaveInstanceState(android.os.Bundle)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#onSaveInstanceState", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#afterGetDetailInfo()", "com.netease.cbg.activities.EquipInfoActivity#g()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#afterGetDetailInfo", "com.netease.cbg.activities.EquipInfoActivity#g()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#afterGetDetailInfo", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#handleScanAction()", "com.netease.cbg.activities.EquipInfoActivity#h()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#handleScanAction", "com.netease.cbg.activities.EquipInfoActivity#h()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#handleScanAction", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#checkIsMyEquip()", "com.netease.cbg.activities.EquipInfoActivity#checkIsMyEquip()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#checkIsMyEquip", "com.netease.cbg.activities.EquipInfoActivity#checkIsMyEquip()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#checkIsMyEquip", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initBtnArea()", "com.netease.cbg.activities.EquipInfoActivity#i()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initBtnArea", "com.netease.cbg.activities.EquipInfoActivity#i()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#initBtnArea", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#setHelperData(com.netease.cbg.viewholder.BaseEquipInfoViewHelper)", "com.netease.cbg.activities.EquipInfoActivity#setHelperData(com.netease.cbg.viewholder.BaseEquipInfoViewHelper)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#setHelperData", "com.netease.cbg.activities.EquipInfoActivity#setHelperData(com.netease.cbg.viewholder.BaseEquipInfoViewHelper)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#setHelperData", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initEquipDetailInfoTab()", "com.netease.cbg.activities.EquipInfoActivity#j()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initEquipDetailInfoTab", "com.netease.cbg.activities.EquipInfoActivity#j()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#initEquipDetailInfoTab", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onDestroy()", "com.netease.cbg.activities.EquipInfoActivity#onDestroy()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onDestroy", "com.netease.cbg.activities.EquipInfoActivity#onDestroy()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#onDestroy", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#isLogin()", "com.netease.cbg.activities.EquipInfoActivity#k()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#isLogin", "com.netease.cbg.activities.EquipInfoActivity#k()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#isLogin", 1);
        // Nested types in parameters use the $ form, CbgURSdkHelper$OnUrsLoginListener, in both
        // key and value. Writing a dot there would give a different key string.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#checkLogin(com.netease.cbg.common.CbgURSdkHelper$OnUrsLoginListener)", "com.netease.cbg.activities.EquipInfoActivity#checkLogin(com.netease.cbg.common.CbgURSdkHelper$OnUrsLoginListener)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#checkLogin", "com.netease.cbg.activities.EquipInfoActivity#checkLogin(com.netease.cbg.common.CbgURSdkHelper$OnUrsLoginListener)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#checkLogin", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onActivityResult(int,int,android.content.Intent)", "com.netease.cbg.activities.EquipInfoActivity#onActivityResult(int,int,android.content.Intent)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onActivityResult", "com.netease.cbg.activities.EquipInfoActivity#onActivityResult(int,int,android.content.Intent)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#onActivityResult", 1);
        // showEquip has three overloads, registered in this triple and the next two. Each
        // full-signature key maps to its own target. The bare key showEquip, however, is written
        // three times with a different value each time, alongside counts 1, 2 and 3. What a
        // bare-name lookup gives after the third write rests on how NameMatchUtil treats a
        // repeated key.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#showEquip(android.app.Activity,com.netease.cbg.models.Equip)", "com.netease.cbg.activities.EquipInfoActivity#showEquip(android.app.Activity,com.netease.cbg.models.Equip)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#showEquip", "com.netease.cbg.activities.EquipInfoActivity#showEquip(android.app.Activity,com.netease.cbg.models.Equip)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#showEquip", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#showEquip(android.app.Activity,com.netease.cbg.models.Equip,com.netease.cbg.statis.ScanAction)", "com.netease.cbg.activities.EquipInfoActivity#showEquip(android.app.Activity,com.netease.cbg.models.Equip,com.netease.cbg.statis.ScanAction)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#showEquip", "com.netease.cbg.activities.EquipInfoActivity#showEquip(android.app.Activity,com.netease.cbg.models.Equip,com.netease.cbg.statis.ScanAction)");
        // The count is now 2, matching the two showEquip full-signature keys registered so far.
        // The ScanAction overload is the second.
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#showEquip", 2);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#showEquip(android.app.Activity,com.netease.cbg.models.Equip,android.os.Bundle)", "com.netease.cbg.activities.EquipInfoActivity#showEquip(android.app.Activity,com.netease.cbg.models.Equip,android.os.Bundle)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#showEquip", "com.netease.cbg.activities.EquipInfoActivity#showEquip(android.app.Activity,com.netease.cbg.models.Equip,android.os.Bundle)");
        // The third and last showEquip overload takes a Bundle in place of a ScanAction. Its count
        // of 3 equals the number of showEquip full-signature keys above.
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#showEquip", 3);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#updateCollectNum()", "com.netease.cbg.activities.EquipInfoActivity#updateCollectNum()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#updateCollectNum", "com.netease.cbg.activities.EquipInfoActivity#updateCollectNum()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#updateCollectNum", 1);
        // The access$ entries take the activity as their first parameter and map to one-letter
        // names. access$000 with a Bitmap lands on a(EquipInfoActivity,Bitmap), which differs from
        // a(Bitmap) above only by that extra first parameter.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$000(com.netease.cbg.activities.EquipInfoActivity,android.graphics.Bitmap)", "com.netease.cbg.activities.EquipInfoActivity#a(com.netease.cbg.activities.EquipInfoActivity,android.graphics.Bitmap)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$000", "com.netease.cbg.activities.EquipInfoActivity#a(com.netease.cbg.activities.EquipInfoActivity,android.graphics.Bitmap)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#access$000", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$100(com.netease.cbg.activities.EquipInfoActivity)", "com.netease.cbg.activities.EquipInfoActivity#a(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$100", "com.netease.cbg.activities.EquipInfoActivity#a(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#access$100", 1);
        // The digits in these keys do not predict the target letter. access$202 maps to
        // a(…,JSONObject), while access$200 below maps to c(EquipInfoActivity), so each entry has
        // to be copied exactly and cannot be derived from a pattern.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$202(com.netease.cbg.activities.EquipInfoActivity,org.json.JSONObject)", "com.netease.cbg.activities.EquipInfoActivity#a(com.netease.cbg.activities.EquipInfoActivity,org.json.JSONObject)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$202", "com.netease.cbg.activities.EquipInfoActivity#a(com.netease.cbg.activities.EquipInfoActivity,org.json.JSONObject)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#access$202", 1);
        // access$300 becomes b(EquipInfoActivity). It shares the letter b with b() and b(Bitmap)
        // and is set apart by its single activity parameter.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$300(com.netease.cbg.activities.EquipInfoActivity)", "com.netease.cbg.activities.EquipInfoActivity#b(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$300", "com.netease.cbg.activities.EquipInfoActivity#b(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#access$300", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$200(com.netease.cbg.activities.EquipInfoActivity)", "com.netease.cbg.activities.EquipInfoActivity#c(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$200", "com.netease.cbg.activities.EquipInfoActivity#c(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#access$200", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$400(com.netease.cbg.activities.EquipInfoActivity)", "com.netease.cbg.activities.EquipInfoActivity#d(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$400", "com.netease.cbg.activities.EquipInfoActivity#d(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#access$400", 1);
        // access$502 takes an Equip after the activity and maps to a(EquipInfoActivity,Equip).
        // That is the last of the a overloads registered for this class.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$502(com.netease.cbg.activities.EquipInfoActivity,com.netease.cbg.models.Equip)", "com.netease.cbg.activities.EquipInfoActivity#a(com.netease.cbg.activities.EquipInfoActivity,com.netease.cbg.models.Equip)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$502", "com.netease.cbg.activities.EquipInfoActivity#a(com.netease.cbg.activities.EquipInfoActivity,com.netease.cbg.models.Equip)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#access$502", 1);
        // access$600 maps to e(EquipInfoActivity) and closes the activity's own entries. The
        // blocks that follow cover its nested classes.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$600(com.netease.cbg.activities.EquipInfoActivity)", "com.netease.cbg.activities.EquipInfoActivity#e(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$600", "com.netease.cbg.activities.EquipInfoActivity#e(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#access$600", 1);

        // The first nested class block, for EquipInfoActivity$1, keeps the class name. Its
        // constructor takes three parameters (the activity, a boolean and a ProgressDialog), and
        // the class has three captured fields, val$share, val$dialog and this$0, each renamed to a
        // letter.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.EquipInfoActivity$1", "com.netease.cbg.activities.EquipInfoActivity$1");
        // Field letters start over at a in each class, so a means val$share here, val$bitmap in
        // $1$1, this$1 in $1$2, and this$0 in $2 and in DetailInfoFetcherHandler.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$1:val$share", "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$1:val$dialog", "b");
        // this$0 is the reference to the enclosing activity. It becomes c here but a in $2 and in
        // DetailInfoFetcherHandler, so reaching the outer instance needs the entry for that
        // specific class.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$1:this$0", "c");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$1:thunder", "thunder");
        // Constructor keys of nested classes spell out their hidden outer parameter in the list,
        // here EquipInfoActivity first. The value repeats that same signature unchanged.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1#<init>(com.netease.cbg.activities.EquipInfoActivity,boolean,android.app.ProgressDialog)", "com.netease.cbg.activities.EquipInfoActivity$1#<init>(com.netease.cbg.activities.EquipInfoActivity,boolean,android.app.ProgressDialog)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1#<init>", "com.netease.cbg.activities.EquipInfoActivity$1#<init>(com.netease.cbg.activities.EquipInfoActivity,boolean,android.app.ProgressDialog)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$1#<init>", 1);
        // Every method of the nested classes keeps its name, and only their fields change. Here
        // onSuccess takes a Bitmap and onError takes an Exception and an Object.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1#onSuccess(android.graphics.Bitmap)", "com.netease.cbg.activities.EquipInfoActivity$1#onSuccess(android.graphics.Bitmap)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1#onSuccess", "com.netease.cbg.activities.EquipInfoActivity$1#onSuccess(android.graphics.Bitmap)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$1#onSuccess", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1#onError(java.lang.Exception,java.lang.Object)", "com.netease.cbg.activities.EquipInfoActivity$1#onError(java.lang.Exception,java.lang.Object)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1#onError", "com.netease.cbg.activities.EquipInfoActivity$1#onError(java.lang.Exception,java.lang.Object)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$1#onError", 1);

        // $1$1 sits one level deeper, inside $1. Its outer link is this$1, not this$0, pointing at
        // that $1 object, and its constructor takes a $1 followed by a Bitmap.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.EquipInfoActivity$1$1", "com.netease.cbg.activities.EquipInfoActivity$1$1");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$1$1:val$bitmap", "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$1$1:this$1", "b");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$1$1:thunder", "thunder");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1$1#<init>(com.netease.cbg.activities.EquipInfoActivity$1,android.graphics.Bitmap)", "com.netease.cbg.activities.EquipInfoActivity$1$1#<init>(com.netease.cbg.activities.EquipInfoActivity$1,android.graphics.Bitmap)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1$1#<init>", "com.netease.cbg.activities.EquipInfoActivity$1$1#<init>(com.netease.cbg.activities.EquipInfoActivity$1,android.graphics.Bitmap)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$1$1#<init>", 1);
        // run() keeps its name. It appears in both $1$1 and $1$2, so the class part of the key is
        // what separates the two entries.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1$1#run()", "com.netease.cbg.activities.EquipInfoActivity$1$1#run()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1$1#run", "com.netease.cbg.activities.EquipInfoActivity$1$1#run()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$1$1#run", 1);

        // $1$2 holds only its link to $1 and the thunder field. Its letters therefore stop at a,
        // and its constructor takes just the $1 instance.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.EquipInfoActivity$1$2", "com.netease.cbg.activities.EquipInfoActivity$1$2");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$1$2:this$1", "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$1$2:thunder", "thunder");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1$2#<init>(com.netease.cbg.activities.EquipInfoActivity$1)", "com.netease.cbg.activities.EquipInfoActivity$1$2#<init>(com.netease.cbg.activities.EquipInfoActivity$1)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1$2#<init>", "com.netease.cbg.activities.EquipInfoActivity$1$2#<init>(com.netease.cbg.activities.EquipInfoActivity$1)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$1$2#<init>", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1$2#run()", "com.netease.cbg.activities.EquipInfoActivity$1$2#run()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1$2#run", "com.netease.cbg.activities.EquipInfoActivity$1$2#run()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$1$2#run", 1);

        // $2 has only its outer activity reference renamed, to a. Its single method,
        // onClick(View), keeps its name.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.EquipInfoActivity$2", "com.netease.cbg.activities.EquipInfoActivity$2");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$2:this$0", "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$2:thunder", "thunder");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$2#<init>(com.netease.cbg.activities.EquipInfoActivity)", "com.netease.cbg.activities.EquipInfoActivity$2#<init>(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$2#<init>", "com.netease.cbg.activities.EquipInfoActivity$2#<init>(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$2#<init>", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$2#onClick(android.view.View)", "com.netease.cbg.activities.EquipInfoActivity$2#onClick(android.view.View)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$2#onClick", "com.netease.cbg.activities.EquipInfoActivity$2#onClick(android.view.View)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$2#onClick", 1);

        // DetailInfoFetcherHandler is a named inner class, so its key carries that name after the
        // $ instead of a number. Its constructor takes the outer activity and then a second
        // Activity parameter.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler", "com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler:this$0", "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler:thunder", "thunder");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#<init>(com.netease.cbg.activities.EquipInfoActivity,android.app.Activity)", "com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#<init>(com.netease.cbg.activities.EquipInfoActivity,android.app.Activity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#<init>", "com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#<init>(com.netease.cbg.activities.EquipInfoActivity,android.app.Activity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#<init>", 1);
        // onFinish and onSuccess(JSONObject) keep their names, each with a count of 1. This
        // onSuccess differs from the one in $1 by class and by parameter type.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onFinish()", "com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onFinish()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onFinish", "com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onFinish()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onFinish", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onSuccess(org.json.JSONObject)", "com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onSuccess(org.json.JSONObject)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onSuccess", "com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onSuccess(org.json.JSONObject)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onSuccess", 1);

        // Every mapping above is written before this return on each call, not only the first, so
        // repeated calls write the same entries again. The list handed back is the static one
        // filled in the static block.
        return patchedClassInfos;
    }
}
