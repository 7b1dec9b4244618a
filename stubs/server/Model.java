/*
 * Stands in for the data model of the app's own backend, which cannot be had: the records the
 * replacement server (server.MallServer) keeps in memory for one run. The seeded ones are read
 * from stubs/server/seed.json with Gson (field names = the keys of that file); the others are
 * created by the app's calls.
 */
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Model {

    private Model() {
    }

    /** The whole seed file. */
    static class Seed {
        ServiceIds service;
        List<User> users = new ArrayList<>();
        List<Merchant> merchants = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Store> stores = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        List<Special> specials = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        Map<String, List<Ad>> ads;
        Notice notice;
        AppVersion appVersion;
        List<WalletRoutes.Card> creditCards = new ArrayList<>();
        List<WalletRoutes.Commission> commissions = new ArrayList<>();
        List<WalletRoutes.Withdrawal> withdrawals = new ArrayList<>();
        List<LiveRoutes.Live> lives = new ArrayList<>();
        List<CatalogueRoutes.Review> reviews = new ArrayList<>();
        List<FeedRoutes.Feed> feeds = new ArrayList<>();
        List<FeedRoutes.ReportReason> reportReasons = new ArrayList<>();
        List<ChatRoutes.SeedConversation> conversations = new ArrayList<>();
        List<ChatRoutes.Notice> notifications = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        MerchantRoutes.Seed business;
        List<CatalogueRoutes.SpecialEvent> specialEvents = new ArrayList<>();
    }

    /** The customer-service accounts the app opens a chat with (user ids). */
    static class ServiceIds {
        String fresh;
        String id;
        String admin;
    }

    public static class User {
        String id;
        String nickname;
        String avatar;
        /** "1" male, "2" female, "3" not told: the values UserApi.saveUserInfo/register send. */
        String gender = "3";
        String email;
        String password;
        String countryCode;
        String mobile;
        boolean emailVerified;
        boolean mobileVerified;
        boolean emailShowed;
        boolean mobileShowed;
        String brief;
        /** The WeChat id the user lets others see (exchanged in chat). */
        String wechatNumber;
        String wechat;
        String google;
        String qq;
        boolean businessUser;
        String commanderStatus = "0";
        boolean commanderApplicable;
        /** Seed only: the opening wallet balance and pay password (see Wallet). */
        BigDecimal walletBalance;
        String payPassword;
        String commanderCode;
        String commanderName;
        String commanderPhone;
        String commanderBank;
        String commanderBankAccountName;
        String commanderBankAccountNumber;
        List<Address> addresses = new ArrayList<>();
        /** Set at load / creation: the cart uuid that follows the user, and the websocket token. */
        String uuid;
        String wsToken;
        int unreadChats;
        int unreadNotifications;

        public String getId() {
            return id;
        }
    }

    static class Address {
        String id;
        String tag;
        String consignee;
        String mobile;
        String address;
        String note;
        String placeId;
        double lat;
        double lng;
        boolean isDefault;
    }

    static class Merchant {
        String id;
        String email;
        String password;
        String name;
        String userId;
        List<String> storeIds = new ArrayList<>();
    }

    static class Category {
        String id;
        String name;
        String icon;
        List<Category> children = new ArrayList<>();
    }

    static class Store {
        String id;
        String name;
        String logo;
        String bgImage;
        String brief;
        String phone;
        String address;
        String score;
        BigDecimal defaultFreight = BigDecimal.ZERO;
        /** Orders of at least this much ship free (0 = never). */
        BigDecimal freeShippingBase = BigDecimal.ZERO;
        List<String> pickupTypes = new ArrayList<>();
        String pickupStockingTime;
        boolean openHomeTab;
        List<String> categoryIds = new ArrayList<>();
    }

    static class Goods {
        String id;
        String storeId;
        String categoryId;
        String subCategoryId;
        String title;
        String subTitle;
        String unit;
        String cover;
        List<String> images = new ArrayList<>();
        String description;
        BigDecimal price;
        BigDecimal originalPrice;
        int stock;
        int limitPerPerson;
        List<String> tags = new ArrayList<>();
        boolean voucher;
        List<Sku> skus = new ArrayList<>();
        int sold;
    }

    static class Sku {
        String id;
        /** Spec name -> chosen value, e.g. {"规格": "1kg"}. */
        Map<String, String> specs;
        BigDecimal price;
        BigDecimal originalPrice;
        int stock;
    }

    static class Special {
        String id;
        String title;
        String goodsId;
        BigDecimal price;
        int surplus;
        /** Running from load time for this many hours. */
        int hours;
        long startAt;
        long endAt;
    }

    static class Coupon {
        String id;
        String storeId;
        String name;
        BigDecimal base;
        BigDecimal deduct;
        String useRule;
        int days;
        long expiry;
    }

    static class Ad {
        String ad_id;
        String title;
        String img;
        String type;
        String id;
        String url;
    }

    static class Notice {
        String message;
        Boolean closeable;
    }

    static class AppVersion {
        String version;
        int versionCode;
        String url;
        String content;
        boolean force;
    }

    /** One shopping cart: the lines of one uuid (a device, or a user's own uuid). */
    static class Cart {
        final String uuid;
        final List<CartLine> lines = new ArrayList<>();

        Cart(String uuid) {
            this.uuid = uuid;
        }
    }

    static class CartLine {
        String id;
        String goodsId;
        String storeId;
        String skuId;
        String addons;
        String liveId;
        int quantity;
        boolean selected = true;
    }

    /** A verification code sent by "SMS" or "email" (returned in the response's code key). */
    static class SentCode {
        String code;
        long expiresAt;
    }

    /** A login session. */
    static class Session {
        String token;
        String refreshToken;
        String userId;
        long expiresAt;
    }

    /**
     * An order: "new" while at checkout, then placed, paid (goods) or unused (vouchers), done,
     * cancel. Its money is computed from the lines (BuyRoutes.price).
     */
    static class Order {
        String id;
        String userId;
        String storeId;
        String status;
        long createdAt;
        BigDecimal total = BigDecimal.ZERO;
        String orderType = "normal";
        List<OrderLine> lines = new ArrayList<>();
        String type = "delivery";
        Address address;
        String pickupType;
        String contact;
        String note;
        String deliveryTime;
        String userCouponId;
        String commanderCode;
        boolean invoiceNeed;
        String invoiceEmail;
        String payMethod;
        String voucherCode;
        long paidAt;
        boolean commented;
        List<String[]> history = new ArrayList<>();
        /** Merchant side (MerchantRoutes): seed day (0 = today, n = n days ago), delivery, notes. */
        int day;
        String ref, consignee, mobile, deliveryAddress, district, buyerNote, sellerNote;
        double lat, lng;
        BigDecimal shipping = BigDecimal.ZERO;
    }

    /** One goods line of an order, priced when the order was made. */
    static class OrderLine {
        String id;
        String goodsId;
        String skuId;
        int quantity;
        BigDecimal unit;
        BigDecimal list;
        /** Merchant side: title and spec text at order time, price, quantity delivered. */
        String title, skuContent;
        BigDecimal price;
        Integer deliveredQuantity;
    }
}
