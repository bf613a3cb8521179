/*
 * Drives the model tag value endpoints end to end through MockMvc, against an in-memory H2
 * database in MySQL mode and a Redis reached by Jedis. Before each test Redis is flushed and the
 * tables are reset to three sites: tg1 on host localhost for tenant t1, tg2 on shop2 for tenant
 * t2, and tg3 with no domain for tenant t2. The host field picks the site each call runs as, and
 * user, when set, is sent as the session's UserSession.
 */
package com.altelio.laser.controller.pfs.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.altelio.laser.controller.core.auth.UserSession;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import redis.clients.jedis.Jedis;

@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:test;MODE=MySQL")
@AutoConfigureMockMvc
class PfsModelTagValueConTest {
    @Autowired
    private MockMvc mvc;
    @Autowired
    private JdbcTemplate jdbc;
    /**
     * The no-argument Jedis connects to localhost:6379; the application's cache must use that same
     * server for the flush and the checks to line up.
     */
    private final Jedis redis = new Jedis();
    private final ObjectMapper json = new ObjectMapper();
    private UserSession user;
    /**
     * The server name of each request; switching it to shop2 makes calls run as tenant t2.
     */
    private String host = "localhost";

    @BeforeEach
    void setUp() {
        this.redis.flushDB();
        // These are positional rows, so the values must follow the column order of cms_tginfo.
        this.jdbc.execute("DELETE FROM pfs_model_tagvalue; DELETE FROM cms_tginfo; INSERT INTO cms_tginfo VALUES ('tg1', 'localhost', 'm1', 'Shop1', 't1', '030', 'ch1'),"
                + " ('tg2', 'shop2', 'm2', 'Shop2', 't2', '032', 'ch2'), ('tg3', null, 'm3', 'Shop3', 't2', '032', 'ch3')");
    }

    // 在 host 站点上调用 endpoint, 参数成对给出
    private JsonNode call(String endpoint, String... params) throws Exception {
        MockHttpServletRequestBuilder request = post("http://" + this.host + "/web/pfs/pfsmodeltagvalue/" + endpoint);
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        if (null != this.user) {
            request.sessionAttr("userSession", this.user);
        }
        String body = this.mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // An empty body reads as an empty object, so an endpoint that returns nothing compares as
        // {}.
        return this.json.readTree(body.isEmpty() ? "{}" : body);
    }

    private JsonNode dataObj(JsonNode answer) throws Exception {
        // dataObj arrives as JSON text inside a string and is parsed a second time.
        return this.json.readTree(answer.get("dataObj").asText());
    }

    private String save(String sv, String sv1) throws Exception {
        return dataObj(call("savePfsModelTagValue.json", "modelTagvalueSv", sv, "modelTagvalueSv1", sv1)).get("id").asText();
    }

    private boolean success(String endpoint, String... params) throws Exception {
        return call(endpoint, params).get("success").asBoolean();
    }

    private String row(String id, String columns) {
        // queryForMap needs exactly one row; the selected values print in column order, for
        // example [foot, t1].
        return this.jdbc.queryForMap("SELECT " + columns + " FROM pfs_model_tagvalue WHERE model_tagvalue_id = " + id).values().toString();
    }

    @Test
    void saveTakesSite() throws Exception {
        // The new row takes t1, m1 and Shop1 from the tg1 site row and starts in data state 0.
        assertEquals("[t1, m1, Shop1, 0]", row(save("index1", "tg1"), "tenant_code, member_code, member_name, data_state"));
        assertEquals("参数缺少", call("savePfsModelTagValue.json").get("msg").asText());
        // tg2 belongs to tenant t2, so a localhost caller cannot attach it.
        assertEquals("找不到站点", call("savePfsModelTagValue.json", "modelTagvalueSv1", "tg2").get("msg").asText());
    }

    @Test
    void saveDomainAnswersRecord() throws Exception {
        assertEquals("t9", dataObj(call("savePfsModelTagValueDomain.json", "tenantCode", "t9")).get("tenantCode").asText());
    }

    @Test
    void getOnlyOwnTenant() throws Exception {
        String id = save("index1", "tg1");
        assertEquals("tg1", call("getPfsModelTagValue.json", "modelTagvalueId", id).get("modelTagvalueSv1").asText());
        this.host = "shop2";
        // From shop2, a t1 row reads as if absent, the same as an unknown id.
        assertEquals("null", call("getPfsModelTagValue.json", "modelTagvalueId", id).get("modelTagvalueSv1").toString());
        assertEquals("null", call("getPfsModelTagValue.json", "modelTagvalueId", "999").get("modelTagvalueSv1").toString());
    }

    @Test
    void updateDomainMergesAndCaches() throws Exception {
        String id = save("index1", "tg1");
        call("updatePfsModelTagValueDomain.json", "modelTagvalueId", id, "memberName", "New");
        // Only the fields sent change, so member_code keeps m1.
        assertEquals("[m1, New]", row(id, "member_code, member_name"));
        // The merged record is also stored in Redis as JSON under this key.
        assertEquals("New", this.json.readTree(this.redis.get("PfsModelTagvalue-tenantCode-modelTagvalueSvt1-tg1")).get("memberName").asText());
        assertEquals("模板不存在", call("updatePfsModelTagValueDomain.json", "modelTagvalueId", "999").get("msg").asText());
        this.host = "shop2";
        // Another tenant's row answers as missing and, as the next line checks, stays untouched.
        assertEquals("模板不存在", call("updatePfsModelTagValueDomain.json", "modelTagvalueId", id, "memberName", "Other").get("msg").asText());
        assertEquals("[m1, New, t1]", row(id, "member_code, member_name, tenant_code"));
    }

    @Test
    void updateWritesEveryField() throws Exception {
        String id = save("index1", "tg1");
        call("updatePfsModelTagValue.json", "modelTagvalueId", id, "modelTagvalueSv", "foot");
        // This endpoint writes every column, so the unsent member_code becomes null, while
        // tenant_code stays t1 from the request's site.
        assertEquals("[foot, null, t1]", row(id, "model_tagvalue_sv, member_code, tenant_code"));
        this.host = "shop2";
        assertFalse(success("updatePfsModelTagValue.json", "modelTagvalueId", id, "modelTagvalueSv", "other"));
        assertEquals("[foot, t1]", row(id, "model_tagvalue_sv, tenant_code"));
    }

    @Test
    void deleteOnce() throws Exception {
        String id = save("index1", "tg1");
        this.host = "shop2";
        assertFalse(success("deletePfsModelTagValue.json", "modelTagvalueId", id));
        this.host = "localhost";
        assertTrue(success("deletePfsModelTagValue.json", "modelTagvalueId", id));
        // The row is gone after the first delete, so the repeat fails.
        assertFalse(success("deletePfsModelTagValue.json", "modelTagvalueId", id));
    }

    @Test
    void stateChangesOnlyFromOldState() throws Exception {
        String[] params = {"modelTagvalueId", save("index1", "tg1"), "dataState", "1", "oldDataState", "0"};
        this.host = "shop2";
        assertFalse(success("updatePfsModelTagValueState.json", params));
        this.host = "localhost";
        assertTrue(success("updatePfsModelTagValueState.json", params));
        // The state is now 1, so a second change from 0 fails.
        assertFalse(success("updatePfsModelTagValueState.json", params));
    }

    @Test
    void pageReadsSignedInMemberCache() throws Exception {
        // Without a session the endpoint returns nothing.
        assertEquals("{}", call("queryPfsModelTagValuePage.json").toString());
        this.redis.hset("OrgCompany-companyCode", "c1-t1", "u1");
        // The data is set up so that companyCode c1 with tenant t1 leads to u1, and parent code p1
        // with u1 and t1 names the member entry read back.
        this.redis.hset("PfsModelTagvalue-member", "p1-u1-t1", "{\"modelTagvalueSv\":\"member\"}");
        this.user = new UserSession();
        this.user.setCompanyCode("c1");
        this.user.setUserinfoParentCode("p1");
        assertEquals("member", call("queryPfsModelTagValuePage.json").get("modelTagvalueSv").asText());
    }

    @Test
    void pageWriteListsRequestSiteOnly() throws Exception {
        this.jdbc.update("INSERT INTO pfs_model_tagvalue (tenant_code, channel_code) VALUES ('t1', 'ch1'), ('t1', 'ch9')");
        // The t2 sent is replaced by the site's tenant t1, and only the row on the site's channel
        // ch1 is counted.
        assertEquals(1, call("queryPfsModelTagValuePageWrite.json", "tenantCode", "t2").get("total").asInt());
    }

    @Test
    void listFuzzyNewestFirstPaged() throws Exception {
        String older = save("head1", "tg1");
        save("head2", "tg1");
        save("foot", "tg1");
        JsonNode page = call("queryPfsModelTagValueList.json", "modelTagvalueSv", "head", "rows", "1", "page", "2");
        // head matches head1 and head2, so total is 2; with newest first and one row per page, the
        // older row lands on page 2.
        assertEquals("2 " + older, page.get("total") + " " + page.get("list").get(0).get("modelTagvalueId"));
    }

    @Test
    void menuOpcodeCachesAndOn032TakesCompanySite() throws Exception {
        String id = save("index1", "tg1");
        assertEquals(id, call("getPfsModelTagValueForMenuOpcode.json").get("modelTagvalueId").asText());
        assertEquals("null", call("getPfsModelTagValueForMenuOpcode.json", "modelTagvalueId", "999").get("modelTagvalueId").toString());
        this.jdbc.update("UPDATE pfs_model_tagvalue SET member_name = 'Changed'");
        // memberName is still Shop1 after a direct database change, so the answer comes from the
        // cache filled by the first call.
        assertEquals("Shop1", call("getPfsModelTagValueForMenuOpcode.json").get("memberName").asText());
        this.host = "shop2";
        save("index1", "tg2");
        String company = save("index1", "tg3");
        this.user = new UserSession();
        this.user.setUserinfoQuality("company");
        this.user.setUserPcode("m3");
        // A company user with userPcode m3 gets the row for tg3, the site whose member is m3,
        // rather than the request site tg2.
        assertEquals(company, call("getPfsModelTagValueForMenuOpcode.json").get("modelTagvalueId").asText());
    }
}
