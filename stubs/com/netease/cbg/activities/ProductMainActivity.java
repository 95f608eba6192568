// INTERIM, not a stand-in: lets xyq MainActivity (branch issue6x) compile before the first
// commit's 001_com/.../cbg/activities/ProductMainActivity.java is brought into the build on
// branch issue6p. Delete this file when that lands.
package com.netease.cbg.activities;

public class ProductMainActivity extends BaseActivity {
}
