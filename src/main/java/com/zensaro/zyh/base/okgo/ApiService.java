/*
 * Holds the server's endpoint URLs as constants, each formed by appending a route to the single
 * BASEURL, grouped by area: account, orders, addresses, goods, merchants, withdrawals and the box
 * feature. Interface fields are implicitly public static final, and every value is a compile-time
 * constant string, so callers reference them directly without an instance.
 */
package com.zensaro.zyh.base.okgo;

public interface ApiService {

    /**
     * Ends with a slash, so each route below is written without a leading one; changing this value
     * re-points every endpoint at once.
     */
    String BASEURL = "https://shop.example/api/";

    String send = BASEURL + "sms/send";
    String getUserCoin = BASEURL + "user/coin";

    String register = BASEURL + "user/register";
    String resetpwd = BASEURL + "user/resetpwd";
    String login = BASEURL + "user/login";

    String myUpload = BASEURL + "common/upload";
    String myProfile = BASEURL + "user/profile";
    String myLogout = BASEURL + "user/logout";
    String userInfo = BASEURL + "user/info";
    String getUserSign = BASEURL + "user/sign";

    String orderCheck = BASEURL + "order/check";
    //支付订单
    String merchantCashDesk = BASEURL + "order/cashDesk";
    //生成订单
    String merchantPay = BASEURL + "order/pay";
    //获取订单列表
    String getShopLists = BASEURL + "order/lists";
    //获取订单详情
    String getOrderDetails = BASEURL + "order/details";
    //取消订单
    String getOrderCancel = BASEURL + "order/cancel";
    //确认收货
    String getOrderReceipt = BASEURL + "order/receipt";
    //申请退货
    String getOrderReturnOrder = BASEURL + "order/returnOrder";
    //退款款项
    String getOrderRefund = BASEURL + "order/refund";


    /**
     * Address routes cover listing, adding, editing, deleting and default selection, all under the
     * "address/" prefix.
     */
    String addressList = BASEURL + "address/lists";
    String addressAdd = BASEURL + "address/add";
    String addressEdit = BASEURL + "address/edit";
    String addressDel = BASEURL + "address/del";
    String setDefault = BASEURL + "address/setDefault";
    String defaultAddress = BASEURL + "address/defaultAddress";

    String indexUpgrade = BASEURL + "index/upgrade";
    String homeBanner = BASEURL + "index/banners";
    String indexGoods = BASEURL + "goods/indexGoods";
    String shopCate = BASEURL + "goods/shopCate";
    String shopGoods = BASEURL + "goods/shopGoods";
    String packGoods = BASEURL + "goods/packGoods";
    String seckillGoods = BASEURL + "goods/seckillGoods";
    String shopDetail = BASEURL + "goods/detail";

    /**
     * Merchant routes use the "business/" prefix even though the constant names say merchant.
     */
    String merchantLists = BASEURL + "business/lists";
    String merchantCoupons = BASEURL + "business/coupons";
    String merchantDetail = BASEURL + "business/detail";
    String merchantCate = BASEURL + "business/cate";
    String merchantGoods = BASEURL + "business/goods";
    //领取优惠券
    String getCoupons = BASEURL + "user/coupons";

    //暗号领取积分
    String getScore = BASEURL + "user/score";

    /**
     * Withdrawal routes, under the "withdrawal/" prefix, cover the rule, applying and listing past
     * records.
     */
    String getWithdrawalRule = BASEURL + "withdrawal/rule";
    //申请提现
    String withdrawalApply = BASEURL + "withdrawal/apply";
    //获取提现记录
    String withdrawalLists = BASEURL + "withdrawal/lists";

    //获取平台保障
    String getUserPolicy = BASEURL + "user/policy";

    //获取公告
    String indexNotice = BASEURL + "index/notice";
    //获取粉丝
    String getFans = BASEURL + "user/fans";
    //获取广告入口token
    String adToken = BASEURL + "box/adToken";

    /**
     * The box routes, like adToken above, sit under the "box/" prefix.
     */
    String boxes = BASEURL + "box/boxes";

    String openBoxes = BASEURL + "box/open";

    String getUserLogOff = BASEURL + "user/logOff";//注销登录

}
