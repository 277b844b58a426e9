/*
 * Holds mutable string settings, one per screen or placement, grouped by name suffix into
 * interstitial, native and banner entries. Every field is a var, so these defaults apply only
 * until other code reassigns them.
 */
package com.example.livesatelliteview.utils

object RemoteKeys {
    var direct_open: String = "direct_open"
    /**
     * Unlike its neighbours, this entry has the form of an AdMob ad unit id rather than a short
     * code.
     */
    var appOpenId: String = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    /**
     * Every entry from here through lsv_exit_native_new defaults to the same code "am".
     */
    var lsv_emoji_admob_new: String = "am"
    var lsv_splash_inter_new: String = "am"
    var lsv_dash_lem_inter_new: String = "am"
    var lsv_dash_nav_inter_new: String = "am"
    var lsv_dash_speedometer_inter_new: String = "am"
    var lsv_dash_places_inter_new: String = "am"
    var lsv_dash_route_inter_new: String = "am"
    var lsv_dash_share_inter_new: String = "am"
    var lsv_dash_save_inter_new: String = "am"


    var lsv_exit_inter_new: String = "am"
    var lsv_lem_exit_inter_new: String = "am"
    var lsv_nav_exit_inter_new: String = "am"
    var lsv_place_exit_inter_new: String = "am"
    var lsv_premium_exit_inter_new: String = "am"
    var lsv_route_exit_inter_new: String = "am"
    var lsv_save_exit_inter_new: String = "am"
    var lsv_share_exit_inter_new: String = "am"
    var lsv_speed_exit_inter_new: String = "am"



    var lsv_place_native_new: String = "am"
    var lsv_splash_native_new: String = "am"
    var lsv_dash_native_new: String = "am"
    var lsv_nav_native_new: String = "am"
    var lsv_route_native_new: String = "am"
    var lsv_save_native_new: String = "am"
    var lsv_speed_native_new: String = "am"
    var lsv_exit_native_new: String = "am"


    /**
     * Both banner entries default to "al" instead.
     */
    var lsv_applovin_banner: String = "al"
    var lsv_applovin_banner_map: String = "al"
    /**
     * Its default "full" is shared by no other entry.
     */
    var splash_native_size: String = "full"
}
