/*
 * Stands in for the web pages of the app's own site (replacement server, see MallServer): the
 * pages the app opens on its web (wap) and console (cp) hosts, each a small HTML page whose script
 * talks to the app through the page bridge "callBackFormJs" (AlrolixJavascriptInterface) and
 * defines the functions the app answers with (userInfo, sendToken, shoppingCartListing,
 * cpReceiveFromApp).
 *   /h5/protocol          user agreement and privacy policy; asks for the signed-in user (ready)
 *   /h5/campaign          a campaign for signed-in users; asks for the token (getToken)
 *   /h5/landing/{store}   a store's landing page; asks for the cart (shoppingCartReady) and offers
 *                         its goods with an add button (shoppingCartAction)
 *   /h5/share             a page that hands its share card to the app (share)
 *   /                     the merchant console (cp host); asks for the merchant login (cpRadyAndCallApp)
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

final class WebRoutes {

    private WebRoutes() {
    }

    /** The page at these path segments, or null when there is none. */
    static Reply page(MallState state, List<String> segments) {
        String path = String.join("/", segments);
        String html;
        if (path.isEmpty()) {
            html = page("商家后台", "<div id='console'>请稍候…</div>",
                    "function cpReceiveFromApp(b){document.getElementById('console').textContent=atob(b);}\n"
                            + "callBackFormJs.cpRadyAndCallApp();");
        } else if (path.equals("h5/protocol")) {
            html = page("用户协议与隐私政策", "<h3>用户协议</h3><p>使用本应用即表示您同意本协议。</p>"
                            + "<h3>隐私政策</h3><p>我们只收集提供服务所需的信息。</p><p id='user'></p>",
                    "function userInfo(b){document.getElementById('user').textContent=b?JSON.parse(atob(b)).nickname:'';}\n"
                            + "callBackFormJs.ready();");
        } else if (path.equals("h5/campaign")) {
            html = page("会员活动", "<p>登录用户参加活动可领取优惠。</p><p id='token'></p>",
                    "function sendToken(j){document.getElementById('token').textContent=JSON.parse(j).token?'已登录':'';}\n"
                            + "callBackFormJs.getToken();");
        } else if (segments.size() == 3 && path.startsWith("h5/landing/")) {
            Model.Store store = state.stores.get(segments.get(2));
            if (store == null) {
                return null;
            }
            StringBuilder goods = new StringBuilder("<ul>");
            for (Model.Goods g : state.goods.values()) {
                if (store.id.equals(g.storeId)) {
                    String action = Base64.getEncoder().encodeToString(("{\"type\":\"add\",\"listingId\":\"" + g.id
                            + "\",\"dealerId\":\"" + store.id + "\",\"hasSku\":" + (g.skus != null && !g.skus.isEmpty()) + "}")
                            .getBytes(StandardCharsets.UTF_8));
                    goods.append("<li>").append(g.title).append(" <b id='n-").append(g.id).append("'></b>")
                            .append(" <button onclick=\"callBackFormJs.shoppingCartAction('").append(action)
                            .append("')\">+</button></li>");
                }
            }
            html = page(store.name, "<h3>" + store.name + "</h3>" + goods.append("</ul>"),
                    "function userInfo(b){}\n"
                            + "function shoppingCartListing(b){JSON.parse(atob(b)).forEach(function(l){"
                            + "var e=document.getElementById('n-'+l.listingId);if(e)e.textContent=l.count;});}\n"
                            + "callBackFormJs.shoppingCartReady();");
        } else if (path.equals("h5/share")) {
            String card = "{\"url\":\"" + state.publicUrl + "/h5/share\",\"title\":\"邀请好友\",\"content\":\"一起来买新鲜食材\","
                    + "\"cover\":\"" + state.publicUrl + "/images/share-cover.png\"}";
            html = page("邀请好友", "<p>把活动分享给好友。</p>",
                    "callBackFormJs.share('" + Base64.getEncoder().encodeToString(card.getBytes(StandardCharsets.UTF_8)) + "');");
        } else {
            return null;
        }
        return Reply.bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static String page(String title, String body, String script) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body>"
                + body + "<script>\n" + script + "\n</script></body></html>";
    }
}
