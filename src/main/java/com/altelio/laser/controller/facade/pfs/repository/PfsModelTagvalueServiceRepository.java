/*
 * Reads and writes pfs_model_tagvalue rows with JdbcTemplate, and each write answers with an
 * HtmlJsonReBean. Updates, deletes and state changes go through changed, so hitting no row is
 * reported as an error answer rather than thrown.
 */
package com.altelio.laser.controller.facade.pfs.repository;

import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.JdbcRepository;
import com.altelio.laser.controller.facade.pfs.domain.PfsModelTagvalueDomain;
import com.altelio.laser.controller.facade.pfs.domain.PfsModelTagvalueReDomain;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;
import java.util.UUID;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.stereotype.Repository;

// 模板标签数据集合服务
@Repository
public class PfsModelTagvalueServiceRepository extends JdbcRepository {
    // 新增, dataObj 为新的 modelTagvalueCode
    public HtmlJsonReBean saveModelTagvalue(PfsModelTagvalueDomain domain) {
        // A random UUID without dashes, which is 32 hex characters; the id column is left to the
        // database, and data_state starts at 0 whatever the domain holds.
        String code = UUID.randomUUID().toString().replace("-", "");
        this.jdbcTemplate.update("INSERT INTO pfs_model_tagvalue (model_tagvalue_sv, model_tagvalue_sv1, channel_code, member_code,"
                + " member_name, tenant_code, model_tagvalue_code, data_state) VALUES (?, ?, ?, ?, ?, ?, ?, 0)", values(domain, code));
        return new HtmlJsonReBean(code);
    }

    public PfsModelTagvalueReDomain getModelTagvalue(Integer modelTagvalueId) {
        return first(this.jdbcTemplate.query("SELECT * FROM pfs_model_tagvalue WHERE model_tagvalue_id = ?",
                new BeanPropertyRowMapper<PfsModelTagvalueReDomain>(PfsModelTagvalueReDomain.class), modelTagvalueId));
    }

    public PfsModelTagvalueReDomain getModelTagvalueByCode(Map<String, Object> param) {
        // Returns the first row matching whichever of the nine fields are set, or null when none
        // match.
        return first(queryModelTagvaluePage(param).getList());
    }

    // 写 id、code、dataState 之外的全部字段
    public HtmlJsonReBean updateModelTagvalue(PfsModelTagvalueDomain domain) {
        // Null properties are written as null, so a caller must send every field; a null or
        // unknown id updates nothing and answers the error.
        return changed(this.jdbcTemplate.update("UPDATE pfs_model_tagvalue SET model_tagvalue_sv = ?, model_tagvalue_sv1 = ?, channel_code = ?,"
                + " member_code = ?, member_name = ?, tenant_code = ? WHERE model_tagvalue_id = ?", values(domain, domain.getModelTagvalueId())));
    }

    public HtmlJsonReBean deleteModelTagvalue(Integer modelTagvalueId) {
        // A second delete of the same id finds no row and answers the error.
        return changed(this.jdbcTemplate.update("DELETE FROM pfs_model_tagvalue WHERE model_tagvalue_id = ?", modelTagvalueId));
    }

    // 仅当现状态为 oldDataState 时改为 dataState
    public HtmlJsonReBean updateModelTagvalueState(Integer modelTagvalueId, Integer dataState, Integer oldDataState) {
        // Works as a compare-and-set: a change from 0 to 1 succeeds once, and a repeat finds state
        // 1 and fails.
        return changed(this.jdbcTemplate.update("UPDATE pfs_model_tagvalue SET data_state = ? WHERE model_tagvalue_id = ? AND data_state = ?",
                dataState, modelTagvalueId, oldDataState));
    }

    public SupQueryResult<PfsModelTagvalueReDomain> queryModelTagvaluePage(Map<String, Object> param) {
        return query("pfs_model_tagvalue", PfsModelTagvalueReDomain.class, param, "modelTagvalueId", "modelTagvalueCode",
                "modelTagvalueSv", "modelTagvalueSv1", "channelCode", "memberCode", "memberName", "tenantCode", "dataState");
    }

    private static Object[] values(PfsModelTagvalueDomain domain, Object last) {
        // The order must match the placeholders of both statements: last is the code for INSERT
        // and the id in the WHERE clause of UPDATE.
        return new Object[] {domain.getModelTagvalueSv(), domain.getModelTagvalueSv1(), domain.getChannelCode(),
                domain.getMemberCode(), domain.getMemberName(), domain.getTenantCode(), last};
    }

    private static HtmlJsonReBean changed(int rows) {
        // Success carries a null dataObj; zero rows means there is no such id or, for the state
        // change, the row is in another current state.
        return rows > 0 ? new HtmlJsonReBean(null) : new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "数据不存在或状态不符");
    }
}
