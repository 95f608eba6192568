package com.netease.cbg.common;

import android.view.View;

import com.netease.cbg.models.RoleInfoViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * The per-game forms of shared rows: a game registers how its role row is built, and the others
 * get the plain row.
 */
public class ProductViewFactory {
    public interface RoleItemInfoCreator {
        RoleInfoViewHolder create(View view);
    }

    private static final Map<String, RoleItemInfoCreator> sRoleItemCreators = new HashMap<>();

    public static void addRoleItemCreator(String product, RoleItemInfoCreator creator) {
        sRoleItemCreators.put(product, creator);
    }

    /** The game's own role row on view, or null where the game registered none. */
    public static RoleInfoViewHolder createRoleInfoHeaderView(String product, View view) {
        RoleItemInfoCreator creator = sRoleItemCreators.get(product);
        return creator == null ? null : creator.create(view);
    }
}
