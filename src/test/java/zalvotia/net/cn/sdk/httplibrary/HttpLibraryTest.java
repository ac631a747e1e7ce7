/*
 * Calls DeviceHttpUtils against an AppServer started once for the class: it seeds the server's
 * store, makes the call, and then reads the reply or the store. Replies arrive through listener
 * callbacks, so `Reply` blocks on a latch until one arrives.
 */
package zalvotia.net.cn.sdk.httplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import server.AppServer;
import zalvotia.net.cn.sdk.httplibrary.device.DeviceHttpUtils;
import zalvotia.net.cn.sdk.httplibrary.device.bean.DidAppInfoHttpBean;
import zalvotia.net.cn.sdk.httplibrary.device.bean.UserCompanyRelationHttpBean;

/** The app's Retrofit calls (AccountHttpUtils, DeviceHttpUtils) against the stand-in server. */
public class HttpLibraryTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // before UrlConfig loads: it reads the server's URL from the system property
        server = AppServer.startOnce();
    }

    // J45 the scale maker's branding for a DID
    @Test
    public void appInfoIsFetchedByDid() throws Exception {
        // Seeds app info for DID 7 under the package, which `getDidAppInfo` then reads back.
        server.store().putAppInfo(7, "com.raltazo.iweight", "About the maker", "start7.png");
        AppInfoReply reply = new AppInfoReply();
        new DeviceHttpUtils().getDidAppInfo("com.raltazo.iweight", 7, reply);
        DidAppInfoHttpBean bean = reply.await();
        assertEquals(200, bean.getCode());
        assertEquals("About the maker", bean.getData().getAboutUs());
        assertEquals("start7.png", bean.getData().getStartPage());
    }

    // J45 the account joined to the DID's company
    @Test
    public void userCompanyRelationIsAdded() throws Exception {
        RelationReply reply = new RelationReply();
        new DeviceHttpUtils().addUserCompanyRelation("rel@test.example", "com.raltazo.iweight", "en", "7", reply);
        assertEquals(200, reply.await().getCode());
        // What the server stored for the address: exactly one relation carrying the package,
        // language and DID that were sent.
        List<Map<String, String>> relations = server.store().companyRelations("rel@test.example");
        assertEquals(1, relations.size());
        assertEquals("com.raltazo.iweight", relations.get(0).get("packageName"));
        assertEquals("en", relations.get(0).get("language"));
        assertEquals("7", relations.get(0).get("did"));
    }

    /**
     * Both callbacks count down the latch, so `await` returns on a failure too, and then fails on
     * the `success` flag.
     */
    private static class Reply<T> implements OnHttpListener<T> {
        private final CountDownLatch done = new CountDownLatch(1);
        private T bean;
        private boolean success;

        @Override
        public void onSuccess(T bean) {
            // The fields are set before `countDown`, so once `await` returns on the test thread it
            // sees them.
            this.bean = bean;
            success = true;
            done.countDown();
        }

        @Override
        public void onFailed(T bean) {
            done.countDown();
        }

        T await() throws InterruptedException {
            // Waits up to 10 seconds; no reply by then fails the test with "no reply".
            assertTrue("no reply", done.await(10, TimeUnit.SECONDS));
            assertTrue("request failed", success);
            return bean;
        }
    }

    /**
     * Empty classes that join Reply to the listener interface each DeviceHttpUtils call expects.
     */
    private static class AppInfoReply extends Reply<DidAppInfoHttpBean> implements DeviceHttpUtils.OnDidAppInfoListener {
    }

    private static class RelationReply extends Reply<UserCompanyRelationHttpBean>
            implements DeviceHttpUtils.OnUserCompanyRelationListener {
    }
}
