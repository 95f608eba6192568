package com.netease.cbg.models;

/**
 * The product config's "coins_helper": the game coin's names and the amounts one may buy.
 */
public class CoinHelperConfig {
    public String coin_name;
    public String unit;
    public String nickname;
    public int buy_min;
    public int buy_max;
}
