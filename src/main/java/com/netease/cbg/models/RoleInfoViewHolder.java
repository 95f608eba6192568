/*
 * Shows a role summary in a row's role-info views: name, area and server, platform icon, avatar
 * and level. createHolder looks up a product-specific holder through ProductViewFactory and falls
 * back to the base holder when none is found. The static block registers creators for "yys",
 * "stzb" and "lh" when this class is initialised. setData fills the base views; each product
 * subclass calls it first and then hides or rewrites some views. Every method first offers its
 * call to ThunderUtil when its class's static thunder field is set, and skips its body if canDrop
 * accepts.
 */
package com.netease.cbg.models;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.ProductViewFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbg.util.CbgFormatUtil;
import com.netease.cbg.util.CbgViewUtil;
import com.netease.cbg.widget.RoundedImageView;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.image.ImageLoader;
import com.netease.cbgbase.utils.ResourceUtil;

public class RoleInfoViewHolder extends AbsViewHolder {
    public static Thunder thunder;
    public ImageView ivPlatform;
    public RoundedImageView ivIcon;
    public LinearLayout mRootView;
    public TextView tvAreaServer;
    public TextView tvLevel;
    public TextView tvRoleName;

    /**
     * Holder for "stzb": it shows the name, area and platform but hides the avatar and the level.
     */
    public static class StzbRoleItemInfoHelper extends RoleInfoViewHolder {
        public static Thunder thunder;

        protected StzbRoleItemInfoHelper(View view) {
            super(view);
        }

        public void setData(Role roleData) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Role.class};
                if (ThunderUtil.canDrop(new Object[]{roleData}, argTypes, this, thunder, false, 2166)) {
                    ThunderUtil.dropVoid(new Object[]{roleData}, argTypes, this, thunder, false, 2166);
                    return;
                }
            }
            super.setData(roleData);
            // Hiding must come after super.setData, because the base method makes both views
            // visible again.
            this.ivIcon.setVisibility(View.GONE);
            this.tvLevel.setVisibility(View.GONE);
        }
    }

    static {
        // Each creator is filed under a product name, and createHolder asks ProductViewFactory for
        // a holder by that name. createHolder is a static method of this class, so calling it runs
        // this block first and the creators are in place before the first lookup.
        ProductViewFactory.addRoleItemCreator("yys", new ProductViewFactory.RoleItemInfoCreator() {
            public static Thunder thunder;

            public RoleInfoViewHolder create(View view) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 2162)) {
                        return (RoleInfoViewHolder) ThunderUtil.drop(new Object[]{view}, argTypes, this, thunder, false, 2162);
                    }
                }
                return new YysRoleItemInfoHelper(view);
            }
        });
        ProductViewFactory.addRoleItemCreator("stzb", new ProductViewFactory.RoleItemInfoCreator() {
            public static Thunder thunder;

            public RoleInfoViewHolder create(View view) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 2163)) {
                        return (RoleInfoViewHolder) ThunderUtil.drop(new Object[]{view}, argTypes, this, thunder, false, 2163);
                    }
                }
                return new StzbRoleItemInfoHelper(view);
            }
        });
        ProductViewFactory.addRoleItemCreator("lh", new ProductViewFactory.RoleItemInfoCreator() {
            public static Thunder thunder;

            public RoleInfoViewHolder create(View view) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 2164)) {
                        return (RoleInfoViewHolder) ThunderUtil.drop(new Object[]{view}, argTypes, this, thunder, false, 2164);
                    }
                }
                return new LhRoleItemInfoHelper(view);
            }
        });
    }

    /**
     * Protected, so outside code gets holders through createHolder. Each view is looked up once
     * here, and setData and adjustRoleInfo use them without null checks.
     */
    protected RoleInfoViewHolder(View view) {
        super(view);
        this.tvLevel = (TextView) view.findViewById(R.id.tv_level);
        this.tvRoleName = (TextView) view.findViewById(R.id.tv_role_name);
        this.tvAreaServer = (TextView) view.findViewById(R.id.tv_area_server);
        this.ivPlatform = (ImageView) view.findViewById(R.id.iv_platform_type);
        this.ivIcon = (RoundedImageView) view.findViewById(R.id.iv_icon);
        this.mRootView = (LinearLayout) view.findViewById(R.id.layout_root_role_info);
    }

    /**
     * color is a resource id, not a colour value: getColor resolves it before it is set on the
     * whole row view.
     */
    public void setBackgroundColor(int color) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(color)}, argTypes, this, thunder, false, 2168)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(color)}, argTypes, this, thunder, false, 2168);
                return;
            }
        }
        this.mView.setBackgroundColor(this.mContext.getResources().getColor(color));
    }

    /**
     * Hides the area-server line when its formatted text is empty, so no blank line is left. It
     * reads the current text, so it must run after that text is set.
     */
    private void adjustRoleInfo() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2169)) {
            if (TextUtils.isEmpty(this.tvAreaServer.getText())) {
                this.tvAreaServer.setVisibility(View.GONE);
            } else {
                this.tvAreaServer.setVisibility(View.VISIBLE);
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2169);
        }
    }

    /**
     * Fills the views in order: name, area-server text, platform icon, then adjustRoleInfo, which
     * relies on the text just set. The avatar and level are made visible on every call, so a
     * reused holder shows them again; subclasses hide them after calling this. roleData is
     * dereferenced directly, so it must not be null.
     */
    public void setData(Role roleData) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Role.class};
            if (ThunderUtil.canDrop(new Object[]{roleData}, argTypes, this, thunder, false, 2170)) {
                ThunderUtil.dropVoid(new Object[]{roleData}, argTypes, this, thunder, false, 2170);
                return;
            }
        }
        this.tvRoleName.setText(roleData.nickname);
        this.tvAreaServer.setText(CbgFormatUtil.formatAreaServerInfo(roleData.area_name, roleData.server_name));
        CbgAppUtil.setPlatformIcon(this.ivPlatform, roleData.platform_type);
        adjustRoleInfo();
        this.ivIcon.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().display(this.ivIcon, roleData.icon);
        CbgViewUtil.fixEquipIcon(this.ivIcon);
        this.tvLevel.setVisibility(View.VISIBLE);
        this.tvLevel.setText(roleData.user_level_desc);
    }

    /**
     * Uses the current product's identifier as the product name and otherwise behaves like
     * createHolder(String, View).
     */
    @Deprecated
    public static RoleInfoViewHolder createHolder(View headerView) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{headerView}, argTypes, null, thunder, true, 2171)) {
                return (RoleInfoViewHolder) ThunderUtil.drop(new Object[]{headerView}, argTypes, null, thunder, true, 2171);
            }
        }
        return createHolder(ProductFactory.getCurrent().getIdentifier(), headerView);
    }

    public static RoleInfoViewHolder createHolder(String productName, View headerView) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{productName, headerView}, argTypes, null, thunder, true, 2172)) {
                return (RoleInfoViewHolder) ThunderUtil.drop(new Object[]{productName, headerView}, argTypes, null, thunder, true, 2172);
            }
        }
        RoleInfoViewHolder roleInfoViewHolder = ProductViewFactory.createRoleInfoHeaderView(productName, headerView);
        // A null from the factory means no holder is registered for that product, and the base
        // holder is built instead, so the normal path never returns null.
        return roleInfoViewHolder != null ? roleInfoViewHolder : new RoleInfoViewHolder(headerView);
    }

    /**
     * Holder for "lh": the name line shows the level description instead of the nickname, the
     * level text is blanked and the avatar is hidden.
     */
    public static class LhRoleItemInfoHelper extends RoleInfoViewHolder {
        public static Thunder thunder;

        protected LhRoleItemInfoHelper(View view) {
            super(view);
        }

        public void setData(Role roleData) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Role.class};
                if (ThunderUtil.canDrop(new Object[]{roleData}, argTypes, this, thunder, false, 2165)) {
                    ThunderUtil.dropVoid(new Object[]{roleData}, argTypes, this, thunder, false, 2165);
                    return;
                }
            }
            super.setData(roleData);
            this.ivIcon.setVisibility(View.GONE);
            // Overwrites the nickname that super.setData just set. tvLevel is emptied but stays
            // visible.
            this.tvRoleName.setText(roleData.user_level_desc);
            this.tvLevel.setText("");
            // Pixels, as getDimensionPixelSize gives.
            this.tvRoleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.text_size_L));
        }
    }

    /**
     * Holder for "yys": it hides the avatar and the base level text and shows the level number in
     * a separate layout_level_yys block.
     */
    public static class YysRoleItemInfoHelper extends RoleInfoViewHolder {
        public static Thunder thunder;

        protected YysRoleItemInfoHelper(View view) {
            super(view);
        }

        public void setData(Role roleData) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Role.class};
                if (ThunderUtil.canDrop(new Object[]{roleData}, argTypes, this, thunder, false, 2167)) {
                    ThunderUtil.dropVoid(new Object[]{roleData}, argTypes, this, thunder, false, 2167);
                    return;
                }
            }
            super.setData(roleData);
            this.ivIcon.setVisibility(View.GONE);
            this.tvLevel.setVisibility(View.GONE);
            // These two views are looked up on every call, not in the constructor, so the layout
            // must contain layout_level_yys and tv_level_yys. user_level is shown as its decimal
            // text; for example, 40 becomes "40".
            findViewById(R.id.layout_level_yys).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_level_yys)).setText(String.valueOf(roleData.user_level));
        }
    }
}
