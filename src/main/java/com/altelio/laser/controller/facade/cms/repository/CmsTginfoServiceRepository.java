/*
 * Reads sites from cms_tginfo through the shared query, filtering on any of five keys;
 * tginfoDomain filters the domain column, though the returned type has no such property.
 */
package com.altelio.laser.controller.facade.cms.repository;

import com.altelio.laser.controller.facade.JdbcRepository;
import com.altelio.laser.controller.facade.cms.domain.CmsTginfoReDomain;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.stereotype.Repository;

// 站点服务: 只读 cms_tginfo
@Repository
public class CmsTginfoServiceRepository extends JdbcRepository {
    // 按 tenantCode 与 tginfoCode
    public CmsTginfoReDomain getTginfoByCode(Map<String, Object> param) {
        // Whichever of the five keys are set act as filters, not only the two named; the result is
        // null when nothing matches.
        return first(queryTginfoPage(param).getList());
    }

    public SupQueryResult<CmsTginfoReDomain> queryTginfoPage(Map<String, Object> param) {
        return query("cms_tginfo", CmsTginfoReDomain.class, param, "tginfoCode", "tginfoDomain", "memberCode", "tenantCode", "proappCode");
    }
}
