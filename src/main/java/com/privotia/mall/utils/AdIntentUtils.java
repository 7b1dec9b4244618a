/*
 * Maps an ad or link action, given as a type string plus target, url, key and text values, to the
 * screen it should open by calling that screen's static start method with the current context.
 * Nothing happens when context is null or type is empty, and an unrecognised type falls to the
 * default case and does nothing. Three cases parse target as two ids joined by "-", and two cases
 * open their screen only when the user is logged in.
 */
package com.privotia.mall.utils;

import android.content.Context;
import android.text.TextUtils;

import com.privotia.mall.activity.account.LoginActivity;
import com.privotia.mall.activity.chat.ChatDetails;
import com.privotia.mall.activity.event.SpecialEventList;
import com.privotia.mall.activity.feed.FeedUserDetails;
import com.privotia.mall.activity.feed.FeedVideoDetails;
import com.privotia.mall.activity.fresh.FreshDealerDetails;
import com.privotia.mall.activity.fresh.FreshMain;
import com.privotia.mall.activity.fresh.FreshShopCar;
import com.privotia.mall.activity.fresh.FreshSpecials;
import com.privotia.mall.activity.fresh.FreshUserCouponList;
import com.privotia.mall.activity.fresh.VoucherDetails;
import com.privotia.mall.activity.fresh.VoucherIndex;
import com.privotia.mall.activity.media.LiveDetails;
import com.privotia.mall.activity.recipe.RecipeDetails;
import com.privotia.mall.activity.utils.WebActivity;
import com.alrolix.baseutils.model.FreshDealerTask;
import com.alrolix.baseutils.model.UserConfig;

public class AdIntentUtils {

    /**
     * type picks the destination and target usually carries an id; url and key feed the web
     * screens, url also reaches the category and landing-page starts, and text is used only by
     * special-event.
     */
    public  static void adIntent(Context context,String type,
                                    String target,String url,String key,String text) {

        if (TextUtils.isEmpty(type)||null==context) {
            return;
        }
        switch (type) {
            case "voucher-list"://优惠券列表
                VoucherIndex.Companion.start(context,"CashCouponList");
                break;

            case "groceries-index"://生鲜 主页
                FreshMain.Companion.start(context);
                break;
            case "user-coupons"://我的优惠券列表
                // The coupon list opens only when UserConfig.isLogin returns true; otherwise the
                // action ends here.
                if (UserConfig.isLogin(context, LoginActivity.class)) {
                    FreshUserCouponList.Companion.start(context);
                }
                break;
            case "groceries-cart"://购物车
                FreshShopCar.Companion.start(context);
                break;
            case "recipe":// 菜谱详情
                RecipeDetails.Companion.start(context, target);
                break;
            case "conversation":// message conversation
                ChatDetails.Companion.start(context, null, null, target, null, null, null, null, null, null);
                break;
            case "event":// live details
                LiveDetails.Companion.start(context, target);
                break;
            case "groceries-dealer":
                FreshDealerDetails.Companion.start(context, target, null, null, false, null, null);
                break;
            case "groceries-voucher":
                // target must be non-null here because split is called on it. "12-34" becomes
                // ["12","34"] and VoucherDetails receives "34" then "12", the reverse of the text
                // order; a target without "-" opens nothing.
                String[] strings = target.split("-");
                if (strings.length > 1) {
                    VoucherDetails.Companion.start(context, strings[1], strings[0]);
                }
                break;
            case "web":
                WebActivity.start(context, url, key);
                break;
            case "groceries-dealer-coupon"://商户优惠券
                // strings was declared in the groceries-voucher case, and all cases of a switch
                // share one scope, so later cases assign it without redeclaring.
                strings = target.split("-");
                // With "5-9" dealer "5" opens with "9" as the extra argument; with "5" that
                // argument stays null. Parts after the second "-" are ignored.
                if (strings.length > 1) {
                    FreshDealerDetails.Companion.start(context, strings[0], "", FreshDealerTask.EXPAND_COUPON, false, strings[1],null);
                } else {
                    FreshDealerDetails.Companion.start(context, strings[0], "", FreshDealerTask.EXPAND_COUPON, false, null,null);
                }
                break;
            case "groceries-dealer-coupons"://商户优惠券
                FreshDealerDetails.Companion.start(context, target, "", FreshDealerTask.EXPAND_COUPON, false, null,null);
                break;
            case "feed"://视频
                FeedVideoDetails.Companion.start(context,target);
                break;
            case "groceries-listing"://商品详情  商户id-商品id
                strings = target.split("-");
                if (strings.length > 1) {
                    // On a FreshDealerDetails screen already showing the same dealer, the goods
                    // open in place instead of stacking another dealer screen; a different dealer
                    // starts a new one.
                    if (context instanceof FreshDealerDetails) {
                        FreshDealerDetails details = (FreshDealerDetails) context;
                        if(details.isCurrentDealer(strings[0])){
                            details.showGoodsDetails(strings[1]);
                        }else {
                            FreshDealerDetails.Companion.start(context, strings[0], strings[1], null, false, null,null);
                        }
                    } else {
                        FreshDealerDetails.Companion.start(context, strings[0], strings[1], null, false, null,null);
                    }
                } else {
                    // A target with no "-" is taken as a bare goods id, which works only on an
                    // open dealer screen; from any other context this case does nothing.
                    if (context instanceof FreshDealerDetails) {
                        FreshDealerDetails details = (FreshDealerDetails) context;
                        details.showGoodsDetails(target);
                    }
                }
                break;
            case "agent"://经纪人首页
                FeedUserDetails.start(context, null, target);
                break;
            case "social-campaign":
                // Same login gate as user-coupons; the page opens with a null key.
                if (UserConfig.isLogin(context, LoginActivity.class)) {
                    WebActivity.start(context, url, null);
                }
                break;

            case "special-event"://特别活动
                SpecialEventList.Companion.start(context,target, text);
                break;
            case "special-sale"://特价商品
                FreshSpecials.Companion.start(context,target);
                break;
            case "landing-page":// 无商户id时打开网页
                // With no dealer id the url opens as a plain web page; otherwise the dealer screen
                // opens and receives url as its last argument.
                if (TextUtils.isEmpty(target)) {
                    WebActivity.start(context, url, key);
                    break;
                }
                FreshDealerDetails.Companion.start(context,target,null,null,false,null,url);
                break;
            case "groceries-category-first"://主页生鲜分类
                // First- and second-level categories share this call, passing "category" with
                // target and url.
                FreshMain.Companion.start(context,"category",target,url);
                break;
            case "groceries-category-second"://主页生鲜分类
                FreshMain.Companion.start(context,"category",target,url);
                break;
            default:
                break;
        }
    }
}
