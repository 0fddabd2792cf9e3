/*
 * Holds only public static final constants: a store search name, ad service identifiers,
 * preference keys, scene-count limits, coin amounts, invite-friend texts and a list of package
 * names. As compile-time constants they carry no state and need no initialization order.
 */
package com.JallaTra.SuperHeroAdventures;

public class Config {

    public static final String NAME_STORE_GAME = "Sample%2BPublisher";
    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String KEY_FULL_SCREEN_ADMOB = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static final String KEY_FIRST_SHOW_ADS = "KEY_FIRST_SHOW_ADS";

    public static final String ID_UNITY_ADS = "YOUR_UNITY_ADS_GAME_ID";
    /**
     * Same string as the key that GameCompleteWindow.display writes into the play_games
     * preferences, where it stores the latest run's coin count rather than a running total.
     */
    public static final String KEY_SHARED_SAVE_COIN = "coinsCollectedGP";

    public static final int MAX_RANDOM_GAME_OVER_SCENE = 0;
    public static final int MAX_RANDOM_LEVEL_COMPLETED_SCENE = 0;
    public static final int MAX_RANDOM_MAIN_MENU_SCENE = 1;
    public static final int MAX_RANDOM_SHOP_SCENE = 3;

    public static final int COIN_CONTINUE = 50;

    public static final int COIN_REWARD_VIDEO_UNITY = 20;
    public static final int APPLE_COIN = 50;
    public static final int GET_200_COIN = 200;
    public static final int GET_1000_COIN = 1000;
    public static final int GET_5000_COIN = 5000;
    public static final int GET_10000_COIN = 10000;

    public static final int COIN_GET_INVITE = 100;
    public static final String LINK_INVITE_FRIEND_FACEBOOK = "https://fb.me/YOUR_APP_LINK_ID";
    public static final String MESSAGE_WHEN_INVITE_FRIEND_SUCCESS = "Invite friends succeed";


    public static final String LINK_IMAGE_SHOW_WHEN_INVITE_FRIEND_FACEBOOK = "http://203.0.113.10/Game/API/share_facebook_super_hero_adventures.jpg";


    /**
     * Six package names; the trailing comma after the last one is legal in a Java array
     * initializer and adds no element.
     */
    public static final String[] PACKAGE_NAME_LIST_GAME = {
            "com.examplegames.goldminer",
            "com.examplegames.jellypuzzle.match3game",
            "com.examplegames.blockpuzzlefree",
            "com.examplegames.bubbleshooter",
            "com.examplegames.jeweldeluxe.jewelfree",
            "com.examplegames.unblock.wormsrescue",
    };
}
