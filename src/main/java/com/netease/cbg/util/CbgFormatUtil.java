/*
 * Turns numbers, status codes and server JSON into the Chinese display strings used for collection
 * counts, server names, item status, review times and attribute lists. Most methods first offer
 * their arguments to ThunderUtil and return its result when ThunderUtil accepts them.
 * getStorageTypeDesc, the two Stzb lookups and formatEquipDesc run their switches directly. The
 * server-name methods read flags from ProductFactory.getCurrent().Config, and formatZmBasicAttrs
 * uses isNumeric to decide which values get thousands separators.
 */
package com.netease.cbg.util;

import android.text.TextUtils;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.BasicAttrs;
import com.netease.cbg.models.Equip;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class CbgFormatUtil {
    /**
     * When this field is non-null and ThunderUtil.canDrop accepts a call's arguments, the method
     * returns ThunderUtil's result and skips its own body.
     */
    public static Thunder thunder;

    public static String formatCollect(int collectNum) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{collectNum}, argTypes, (Object)null, thunder, true, 2384)) {
                return (String)ThunderUtil.drop(new Object[]{collectNum}, argTypes, (Object)null, thunder, true, 2384);
            }
        }

        // "###.#" keeps at most one decimal. 12345 becomes 1.2345, shown as "1.2万人收藏". 99999999
        // rounds up and is shown as "1亿人收藏".
        DecimalFormat df = new DecimalFormat("###.#");
        String collect = "";
        // Zero and negative counts give an empty string. Counts below 10000 are shown as they are,
        // so 9999 gives "9999人收藏".
        if (collectNum <= 0) {
            collect = "";
        } else if (collectNum < 10000) {
            collect = String.format("%d人收藏", collectNum);
        } else if (collectNum < 100000000 && !"10000".equals(df.format(collectNum / 10000.0F))) {
            collect = String.format("%s万人收藏", df.format(collectNum / 10000.0F));
        } else {
            collect = String.format("%s亿人收藏", df.format(collectNum / 1.0E8F));
        }

        return collect;
    }

    public static String formatListServerInfo(String areaName, String serverName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{areaName, serverName}, argTypes, (Object)null, thunder, true, 2385)) {
                return (String)ThunderUtil.drop(new Object[]{areaName, serverName}, argTypes, (Object)null, thunder, true, 2385);
            }
        }

        // When the product hides equip areas, only the server name is returned. Otherwise the
        // result comes from formatAreaServerInfo.
        return ProductFactory.getCurrent().Config.mBoolean_HideEquipArea.isTrue() ? serverName : formatAreaServerInfo(areaName, serverName);
    }

    public static String formatAreaServerInfo(String areaName, String serverName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{areaName, serverName}, argTypes, (Object)null, thunder, true, 2386)) {
                return (String)ThunderUtil.drop(new Object[]{areaName, serverName}, argTypes, (Object)null, thunder, true, 2386);
            }
        }

        // Hiding all server and area info returns an empty string before either name is looked at.
        if (ProductFactory.getCurrent().Config.mBoolean_HideAllServerAndArea.isTrue()) {
            return "";
        } else {
            // Area "A" with server "S" gives "A-S". An empty area returns the server name, which
            // may itself be empty or null, and an empty server returns the area.
            return TextUtils.isEmpty(areaName) ? serverName : (TextUtils.isEmpty(serverName) ? areaName : String.format("%s-%s", areaName, serverName));
        }
    }

    /**
     * Storage type 4 gives "角色" (character). Every other value, unknown ones included, gives "商品"
     * (goods).
     */
    public static String getStorageTypeDesc(int storageType) {
        switch (storageType) {
            default:
                return "商品";
            case 4:
                return "角色";
        }
    }

    /**
     * Each element must itself be an array of [key, value, optional flag], and a flag equal to 1
     * marks the attribute as good. A null or empty input returns an empty list.
     */
    public static List<BasicAttrs> formatZmBasicAttrs(JSONArray area) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{area}, argTypes, (Object)null, thunder, true, 2387)) {
                return (List)ThunderUtil.drop(new Object[]{area}, argTypes, (Object)null, thunder, true, 2387);
            }
        }

        List<BasicAttrs> attrs = new ArrayList();
        if (area != null && area.length() != 0) {
            for(int i = 0; i < area.length(); ++i) {
                BasicAttrs attr = null;

                try {
                    JSONArray arr = area.getJSONArray(i);
                    String key = arr.getString(0);
                    String value = arr.getString(1);
                    boolean isGood = false;
                    if (arr.length() > 2) {
                        isGood = arr.getInt(2) == 1;
                    }

                    try {
                        // Only all-digit values are reformatted, so "1234567" becomes "1,234,567".
                        if (isNumeric(value)) {
                            int valueInt = Integer.parseInt(value);
                            DecimalFormat df = new DecimalFormat(",###");
                            value = df.format((long)valueInt);
                        }
                    } catch (Exception formatError) {
                        formatError.printStackTrace();
                    } finally {
                        attr = new BasicAttrs(key, value, isGood);
                        attrs.add(attr);
                    }
                } catch (Exception parseError) {
                    parseError.printStackTrace();
                }
            }
        }

        return attrs;
    }

    /**
     * Maps 1, 2 and 3 to bow, foot and horse. Any other value gives an empty string.
     */
    public static String getStzbHeroTypeName(int heroType) {
        String heroTypeName = "";
        switch (heroType) {
            case 1:
                heroTypeName = "弓";
                break;
            case 2:
                heroTypeName = "步";
                break;
            case 3:
                heroTypeName = "骑";
        }

        return heroTypeName;
    }

    /**
     * Maps 1 to 5 to 汉, 魏, 蜀, 吴 and 群 in that order. Any other value gives an empty string.
     */
    public static String getStzbCoutryName(int heroType) {
        String heroTypeName = "";
        switch (heroType) {
            case 1:
                heroTypeName = "汉";
                break;
            case 2:
                heroTypeName = "魏";
                break;
            case 3:
                heroTypeName = "蜀";
                break;
            case 4:
                heroTypeName = "吴";
                break;
            case 5:
                heroTypeName = "群";
        }

        return heroTypeName;
    }

    /**
     * equip must be non-null. For status 2, remaining review seconds above zero give "审核中"
     * whatever pass_fair_show holds. Unknown statuses give an empty string.
     */
    public static String formatEquipDesc(Equip equip) {
        String desc = "";
        switch (equip.status) {
            case 0:
                desc = "已取回";
                break;
            case 1:
                desc = "未上架";
                break;
            case 2:
                if (equip.onsale_reviewing_remain_seconds > 0) {
                    desc = "审核中";
                } else {
                    desc = equip.pass_fair_show == 0 ? "公示期" : "上架中";
                }
                break;
            case 3:
                desc = "被下单";
                break;
            case 4:
            case 5:
            case 6:
                desc = "已售出";
                break;
            case 7:
                desc = "问题物品";
        }

        return desc;
    }

    /**
     * Reparses text in "yyyy-MM-dd HH:mm:ss" form and drops the seconds. Any parse failure, null
     * input included, returns the input unchanged.
     */
    public static String formatFairShowEndTime(String equipFairShowEndTime) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{equipFairShowEndTime}, argTypes, (Object)null, thunder, true, 2388)) {
                return (String)ThunderUtil.drop(new Object[]{equipFairShowEndTime}, argTypes, (Object)null, thunder, true, 2388);
            }
        }

        String value = equipFairShowEndTime;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = sdf.parse(equipFairShowEndTime);
            SimpleDateFormat mtSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            value = mtSdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static String formatRemainReviewRemainSeconds(int remainSeconds) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{remainSeconds}, argTypes, (Object)null, thunder, true, 2389)) {
                return (String)ThunderUtil.drop(new Object[]{remainSeconds}, argTypes, (Object)null, thunder, true, 2389);
            }
        }

        String time;
        // Below 300 seconds the text is fixed at "5分钟内" (within five minutes).
        if (remainSeconds < 300) {
            time = "5分钟内";
        } else {
            StringBuilder sb = new StringBuilder();
            // 3900 s is 0 days, 1 hour and 5 minutes, giving "1时5分". 90061 s is 1 day, 1 hour and
            // 1 minute, giving "1天1时", because minutes are dropped once days are shown. 86400
            // gives "1天0时", because hours are printed whenever days are.
            int days = remainSeconds / 86400;
            int dayLeft = remainSeconds % 86400;
            int hours = dayLeft / 3600;
            int hourLeft = dayLeft % 3600;
            int minutes = hourLeft / 60;
            if (days > 0) {
                sb.append(days);
                sb.append("天");
            }

            if (hours > 0 || days > 0) {
                sb.append(hours);
                sb.append("时");
            }

            // 7200 gives "2时", since zero minutes are left out. Leftover seconds are always
            // dropped.
            if (minutes > 0 && days <= 0) {
                sb.append(minutes);
                sb.append("分");
            }

            time = sb.toString();
        }

        return time;
    }

    /**
     * Accepts only the ASCII digits 0 to 9, so "-5", "1.5" and " 7" are false, as are null and
     * empty strings. A true result does not mean the value fits in an int.
     */
    public static boolean isNumeric(String str) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{str}, argTypes, (Object)null, thunder, true, 2390)) {
                return (Boolean)ThunderUtil.drop(new Object[]{str}, argTypes, (Object)null, thunder, true, 2390);
            }
        }

        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            int length = str.length();

            for(int i = 0; i < length; ++i) {
                char cc = str.charAt(i);
                if (cc < '0' || cc > '9') {
                    return false;
                }
            }

            return true;
        }
    }
}
