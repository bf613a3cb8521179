/*
 * Spring MVC controller that serves JSON endpoints under /web/pfs/pfsmodeltagvalue to create,
 * read, update, delete and list model tag value records, with storage delegated to
 * PfsModelTagvalueServiceRepository. Most single-record endpoints first call
 * getTenantModelTagvalue, so a record whose tenant code differs from the request's is treated as
 * missing. The Domain update and the menu lookup write a record's JSON through SupDisUtil under
 * one of two key schemes: tenant code plus modelTagvalueSv1 when modelTagvalueSv is "index1",
 * otherwise the record id. getPfsModelTagValueForMenuOpcode reads those same keys before falling
 * back to the repository, then writes back what it found.
 */
package com.altelio.laser.controller.pfs.controller;

import com.altelio.laser.controller.core.auth.UserSession;
import com.altelio.laser.controller.core.bean.HtmlJsonReBean;
import com.altelio.laser.controller.facade.cms.domain.CmsTginfoReDomain;
import com.altelio.laser.controller.facade.cms.repository.CmsTginfoServiceRepository;
import com.altelio.laser.controller.facade.pfs.domain.PfsModelTagvalueDomain;
import com.altelio.laser.controller.facade.pfs.domain.PfsModelTagvalueReDomain;
import com.altelio.laser.controller.facade.pfs.repository.PfsModelTagvalueServiceRepository;
import com.altelio.laser.controller.springmvc.SpringmvcController;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.BeanUtils;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 功能描述: 模板标签数据集合 Controller接口
 */
@Controller
@RequestMapping(value = "/web/pfs/pfsmodeltagvalue", name = "模板标签数据集合")
public class PfsModelTagValueCon extends SpringmvcController {
    /**
     * Prefix for log keys; each log call appends the method name or a short tag.
     */
    private static String CODE = "pfs.pfsmodeltagvalue.con";

    /**
     * Backing store for every read and write of model tag value records in this controller.
     */
    @Autowired
    private PfsModelTagvalueServiceRepository pfsModelTagvalueServiceRepository;

    /**
     * Context name this controller reports to the SpringmvcController base class.
     */
    @Override
    protected String getContext() {
        return "pfsmodeltagvalue";
    }

    /**
     * Requires modelTagvalueSv1 to be a tginfo code of the caller's tenant; member code and name
     * are taken from that tginfo, overriding any sent in the request.
     */
    @RequestMapping(value = "savePfsModelTagValue.json", name = "增加模板标签数据集合")
    @ResponseBody
    public HtmlJsonReBean savePfsModelTagValue(HttpServletRequest request, PfsModelTagvalueDomain pfsmodeltagvalueDomain) {
        if (null == pfsmodeltagvalueDomain) {
            this.logger.error(CODE + ".savePfsModelTagValue", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        // Blank here means null, empty or whitespace; the value is rejected before any lookup
        // because it is used as the tginfo code.
        if (StringUtils.isBlank(pfsmodeltagvalueDomain.getModelTagvalueSv1())) {
            this.logger.error(CODE + ".savePfsModelTagValue", "modelTagvalueSv1 is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"参数缺少");
        }
        String tenantCode = getTenantCode(request);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("tenantCode", tenantCode);
        param.put("tginfoCode", pfsmodeltagvalueDomain.getModelTagvalueSv1());
        CmsTginfoReDomain tginfoByCode = this.cmsTginfoServiceRepository.getTginfoByCode(param);
        if (tginfoByCode == null) {
            this.logger.error(CODE + ".savePfsModelTagValue.tginfoByCode is null", param);
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "找不到站点");
        }
        // Tenant comes from the request, not the body, so a client cannot save into another
        // tenant.
        pfsmodeltagvalueDomain.setTenantCode(tenantCode);
        pfsmodeltagvalueDomain.setMemberCode(tginfoByCode.getMemberCode());
        pfsmodeltagvalueDomain.setMemberName(tginfoByCode.getMemberName());
        HtmlJsonReBean htmlJsonReBean = this.pfsModelTagvalueServiceRepository.saveModelTagvalue(pfsmodeltagvalueDomain);
        // The save returns the new record's code as a String in dataObj; re-reading by code and
        // tenant yields the generated id.
        if (htmlJsonReBean.isSuccess()) {
            String dataObj = (String) htmlJsonReBean.getDataObj();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("modelTagvalueCode", dataObj);
            map.put("tenantCode", tenantCode);
            PfsModelTagvalueReDomain modelTagvalueByCode = this.pfsModelTagvalueServiceRepository.getModelTagvalueByCode(map);
            // If the re-read finds nothing, dataObj keeps the plain code string instead of the
            // {"code","id"} JSON, so callers may get either shape.
            if (modelTagvalueByCode != null) {
                Map<String, Object> map2 = new HashMap<String, Object>();
                map2.put("code", dataObj);
                map2.put("id", modelTagvalueByCode.getModelTagvalueId());
                htmlJsonReBean.setDataObj(JsonUtil.buildNormalBinder().toJson(map2));
            }
        }
        return htmlJsonReBean;
    }

    /**
     * Saves the body as sent, with no null check and no tenant or member filling; the re-read uses
     * the tenantCode from the body, so the caller must set it for the lookup to match.
     */
    @RequestMapping(value = "savePfsModelTagValueDomain.json", name = "增加模板标签数据集合")
    @ResponseBody
    public HtmlJsonReBean savePfsModelTagValueDomain(HttpServletRequest request, PfsModelTagvalueDomain pfsmodeltagvalueDomain) {
        HtmlJsonReBean htmlJsonReBean = pfsModelTagvalueServiceRepository.saveModelTagvalue(pfsmodeltagvalueDomain);
        if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("tenantCode", pfsmodeltagvalueDomain.getTenantCode());
            map.put("modelTagvalueCode", htmlJsonReBean.getDataObj());
            PfsModelTagvalueReDomain modelTagvalue = pfsModelTagvalueServiceRepository.getModelTagvalueByCode(map);
            htmlJsonReBean.setDataObj(JsonUtil.buildNormalBinder().toJson(modelTagvalue));
        }
        return htmlJsonReBean;
    }

    /**
     * Loads the tenant's stored record, merges the request fields into it with
     * BeanUtils.copyAllPropertysNotNull, saves the merged record, then refreshes the cached JSON
     * and returns it.
     */
    @RequestMapping(value = "updatePfsModelTagValueDomain.json", name = "更新模板标签数据集合")
    @ResponseBody
    public HtmlJsonReBean updatePfsModelTagValueDomain(HttpServletRequest request, PfsModelTagvalueDomain pfsmodeltagvalueDomain) {
        if (null == pfsmodeltagvalueDomain || null == pfsmodeltagvalueDomain.getModelTagvalueId()) {
            this.logger.error(CODE + ".updatePfsModelTagValue", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        PfsModelTagvalueReDomain modelTagvalue1 = getTenantModelTagvalue(request, pfsmodeltagvalueDomain.getModelTagvalueId());
        if (modelTagvalue1 == null) {
            this.logger.error(CODE + ".updatePfsModelTagValue.modelTagvalue1 is null", pfsmodeltagvalueDomain.getModelTagvalueId());
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "模板不存在");
        }
        // If copying throws, the stack trace is printed and the update still goes ahead with
        // whatever fields were already set.
        try {
            BeanUtils.copyAllPropertysNotNull(modelTagvalue1, pfsmodeltagvalueDomain);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tenant is reset from the request after the merge, so a tenantCode in the body cannot
        // move the record.
        modelTagvalue1.setTenantCode(getTenantCode(request));
        this.logger.error(CODE + ".updatePfsModelTagValue。modelTagvalue1", JsonUtil.buildNormalBinder().toJson(modelTagvalue1));
        HtmlJsonReBean htmlJsonReBean = this.pfsModelTagvalueServiceRepository.updateModelTagvalue(modelTagvalue1);
        if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
            // Re-read after the update so the cache and the response hold the stored state.
            // Example: sv "index1", tenant "T1", sv1 "site9" gives key
            // "PfsModelTagvalue-tenantCode-modelTagvalueSvT1-site9"; any other sv with id 42 gives
            // "PfsModelTagvalue-tenantCode-modelTagvalueSvId42".
            PfsModelTagvalueReDomain modelTagvalue = this.pfsModelTagvalueServiceRepository.getModelTagvalue(pfsmodeltagvalueDomain.getModelTagvalueId());
            if (StringUtils.isNotBlank(modelTagvalue.getModelTagvalueSv()) && "index1".equals(modelTagvalue.getModelTagvalueSv())) {
                SupDisUtil.set(this.PFSMODELTAGVALUE + modelTagvalue.getTenantCode() + "-" + modelTagvalue.getModelTagvalueSv1(), JsonUtil.buildNormalBinder().toJson(modelTagvalue));
            } else {
                SupDisUtil.set(this.PFSMODELTAGVALUEID + modelTagvalue.getModelTagvalueId(), JsonUtil.buildNormalBinder().toJson(modelTagvalue));
            }
            htmlJsonReBean.setDataObj(JsonUtil.buildNormalBinder().toJson(modelTagvalue));
        }
        return htmlJsonReBean;
    }

    /**
     * Returns null only when no id is given; a missing record or one from another tenant yields an
     * empty domain, so callers cannot tell those two cases apart.
     */
    @RequestMapping(value = "getPfsModelTagValue.json", name = "获取模板标签数据集合信息")
    @ResponseBody
    public PfsModelTagvalueReDomain getPfsModelTagValue(HttpServletRequest request, Integer modelTagvalueId) {
        if (StringUtils.isBlank(modelTagvalueId)) {
            this.logger.error(CODE + ".getPfsModelTagValue", "param is null");
            return null;
        }
        PfsModelTagvalueReDomain pfsModelTagvalueReDomain = getTenantModelTagvalue(request, modelTagvalueId);
        if (null != pfsModelTagvalueReDomain) {
            return pfsModelTagvalueReDomain;
        } else {
            return new PfsModelTagvalueReDomain();
        }
    }

    /**
     * Unlike updatePfsModelTagValueDomain, passes the body straight to the repository with no
     * merge and no cache refresh, after the tenant check.
     */
    @RequestMapping(value = "updatePfsModelTagValue.json", name = "更新模板标签数据集合")
    @ResponseBody
    public HtmlJsonReBean updatePfsModelTagValue(HttpServletRequest request, PfsModelTagvalueDomain pfsmodeltagvalueDomain) {
        if (null == pfsmodeltagvalueDomain) {
            this.logger.error(CODE + ".updatePfsModelTagValue", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        if (null == getTenantModelTagvalue(request, pfsmodeltagvalueDomain.getModelTagvalueId())) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "模板不存在");
        }
        pfsmodeltagvalueDomain.setTenantCode(getTenantCode(request));
        return this.pfsModelTagvalueServiceRepository.updateModelTagvalue(pfsmodeltagvalueDomain);
    }

    /**
     * The tenant check runs before the delete so an id from another tenant is reported as missing
     * and left untouched.
     */
    @RequestMapping(value = "deletePfsModelTagValue.json", name = "删除模板标签数据集合")
    @ResponseBody
    public HtmlJsonReBean deletePfsModelTagValue(HttpServletRequest request, Integer modelTagvalueId) {
        if (StringUtils.isBlank(modelTagvalueId)) {
            this.logger.error(CODE + ".deletePfsModelTagValue", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        if (null == getTenantModelTagvalue(request, modelTagvalueId)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "模板不存在");
        }
        return this.pfsModelTagvalueServiceRepository.deleteModelTagvalue(modelTagvalueId);
    }

    /**
     * Reads one record from the SupDisUtil map "PfsModelTagvalue-member" with no repository call;
     * despite the name, no paging is done.
     */
    @RequestMapping(value = "queryPfsModelTagValuePage.json", name = "查询模板标签数据集合分页列表")
    @ResponseBody
    public PfsModelTagvalueReDomain queryPfsModelTagValuePage(HttpServletRequest request) {
        UserSession userSession = getUserSession(request);
        String tenantCode = getTenantCode(request);
        if(null == userSession){
            return null;
        }
        String companyCode = userSession.getCompanyCode();
        String  channelCode = getTginfoChannel(request);
        String userinfoCode = "";
        if(StringUtils.isNotBlank(companyCode)){
            // The userinfo code is looked up by company and tenant joined with "-"; it stays empty
            // when the session has no company code.
            userinfoCode = SupDisUtil.getMap("OrgCompany-companyCode", companyCode + "-" + tenantCode);
        }
        if(StringUtils.isNotBlank(channelCode)){
            channelCode = userSession.getUserinfoParentCode();
        }

        // Key joins channel, userinfo and tenant with "-"; an empty userinfo code gives two
        // adjacent dashes, e.g. "C1--T1".
        return SupDisUtil.getMapJson("PfsModelTagvalue-member", channelCode + "-" + userinfoCode + "-" + tenantCode, PfsModelTagvalueReDomain.class);
    }

    /**
     * Paged query over the request parameters gathered by assemMapParam, with ordering turned on
     * and the tginfo channel added as a filter.
     */
    @RequestMapping(value = "queryPfsModelTagValuePageWrite.json", name = "查询模板标签数据集合分页列表")
    @ResponseBody
    public SupQueryResult<PfsModelTagvalueReDomain> queryPfsModelTagValuePageWrite(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
        }
        String channelCode = getTginfoChannel(request);
        param.put("channelCode",channelCode);
        return this.pfsModelTagvalueServiceRepository.queryModelTagvaluePage(param);
    }

    /**
     * Same repository query as the Write variant but built with makeMapParam, with fuzzy matching
     * and no channel filter.
     */
    @RequestMapping(value = "queryPfsModelTagValueList.json", name = "查询模板列表")
    @ResponseBody
    public SupQueryResult<PfsModelTagvalueReDomain> queryPfsModelTagValueList(HttpServletRequest request) {
        Map<String, Object> param = makeMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return this.pfsModelTagvalueServiceRepository.queryModelTagvaluePage(param);
    }

    /**
     * The id arrives as a String; a non-numeric value throws NumberFormatException from
     * Integer.valueOf. Both states are passed through unchanged for the repository to apply.
     */
    @RequestMapping(value = "updatePfsModelTagValueState.json", name = "更新模板标签数据集合状态")
    @ResponseBody
    public HtmlJsonReBean updatePfsModelTagValueState(HttpServletRequest request, String modelTagvalueId, Integer dataState, Integer oldDataState) {
        if (StringUtils.isBlank(modelTagvalueId)) {
            this.logger.error(CODE + ".updatePfsModelTagValueState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
        }
        // The id is parsed once for the tenant check and again for the update call.
        if (null == getTenantModelTagvalue(request, Integer.valueOf(modelTagvalueId))) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "模板不存在");
        }
        return this.pfsModelTagvalueServiceRepository.updateModelTagvalueState(Integer.valueOf(modelTagvalueId), dataState, oldDataState);
    }

    /**
     * Cache key prefixes; the suffix is either tenant plus "-" plus sv1, or the record id. Writers
     * in updatePfsModelTagValueDomain and getPfsModelTagValueForMenuOpcode and the readers there
     * must share these prefixes, or reads will miss.
     */
    private static String PFSMODELTAGVALUE = "PfsModelTagvalue-tenantCode-modelTagvalueSv";
    private static String PFSMODELTAGVALUEID = "PfsModelTagvalue-tenantCode-modelTagvalueSvId";

    /**
     * Used by the save endpoint to resolve the tginfo and by getTginfoMenuCode to find a site by
     * member.
     */
    @Autowired
    private CmsTginfoServiceRepository cmsTginfoServiceRepository;

    /**
     * With an id it reads the id cache, then the repository, returning an empty domain when the
     * record is missing. Without an id it resolves the tginfo code, reads the tenant-and-code
     * cache, then queries for the first "index1" record with that sv1. A cache hit returns at once
     * without writing back.
     */
    @RequestMapping(value = "getPfsModelTagValueForMenuOpcode.json", name = "获取模板标签数据集合信息")
    @ResponseBody
    public PfsModelTagvalueReDomain getPfsModelTagValueForMenuOpcode(HttpServletRequest request, Integer modelTagvalueId) {
        // Start time is used only for the elapsed-time log on a cache hit.
        long start = System.currentTimeMillis();
        PfsModelTagvalueReDomain pfsModelTagvalueReDomain = new PfsModelTagvalueReDomain();
        if (null != modelTagvalueId) {
            String cachedJson = SupDisUtil.getRemot(this.PFSMODELTAGVALUEID + modelTagvalueId);
            if (StringUtils.isNotBlank(cachedJson)) {
                return JsonUtil.buildNormalBinder().getJsonToObject(cachedJson, PfsModelTagvalueReDomain.class);
            }
            pfsModelTagvalueReDomain = this.pfsModelTagvalueServiceRepository.getModelTagvalue(modelTagvalueId);
            if (null == pfsModelTagvalueReDomain) {
                return new PfsModelTagvalueReDomain();
            }
        } else {
            String tenantCode = getTenantCode(request);
            // May be null; then no query runs and the empty domain built above flows to the
            // write-back.
            String tginfoCode = getTginfoMenuCode(request,tenantCode);
            logger.error(CODE + "pfs.tginfoCode",tginfoCode);
            if (StringUtils.isNotBlank(tginfoCode)) {
                String cachedJson = SupDisUtil.getRemot(this.PFSMODELTAGVALUE + tenantCode + "-" + tginfoCode);
                if (StringUtils.isNotBlank(cachedJson)) {
                    logger.error(CODE + "pfs==> time:", System.currentTimeMillis() - start);
                    logger.error(CODE + "pfs==>", "redis");
                    return JsonUtil.buildNormalBinder().getJsonToObject(cachedJson, PfsModelTagvalueReDomain.class);
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("tenantCode", tenantCode);
                map.put("modelTagvalueSv1", tginfoCode);
                map.put("modelTagvalueSv", "index1");
                // Ordered so that taking element 0 picks the same record each time when several
                // match.
                map.put("order", true);
                SupQueryResult<PfsModelTagvalueReDomain> supQueryResult = this.pfsModelTagvalueServiceRepository.queryModelTagvaluePage(map);
                if (null != supQueryResult && ListUtil.isNotEmpty(supQueryResult.getList())) {
                    pfsModelTagvalueReDomain = supQueryResult.getList().get(0);
                }
            }
        }
        // Write-back uses the same key rule as updatePfsModelTagValueDomain, so later calls on
        // either path hit the cache.
        if (StringUtils.isNotBlank(pfsModelTagvalueReDomain.getModelTagvalueSv()) && "index1".equals(pfsModelTagvalueReDomain.getModelTagvalueSv())) {
            SupDisUtil.set(this.PFSMODELTAGVALUE + pfsModelTagvalueReDomain.getTenantCode() + "-" + pfsModelTagvalueReDomain.getModelTagvalueSv1(), JsonUtil.buildNormalBinder().toJson(pfsModelTagvalueReDomain));
        } else {
            SupDisUtil.set(this.PFSMODELTAGVALUEID + pfsModelTagvalueReDomain.getModelTagvalueId(), JsonUtil.buildNormalBinder().toJson(pfsModelTagvalueReDomain));
        }
        return pfsModelTagvalueReDomain;
    }

    // 按 id 取记录, 不属于请求的租户时为 null
    private PfsModelTagvalueReDomain getTenantModelTagvalue(HttpServletRequest request, Integer modelTagvalueId) {
        PfsModelTagvalueReDomain modelTagvalue = this.pfsModelTagvalueServiceRepository.getModelTagvalue(modelTagvalueId);
        // Objects.equals treats two null tenant codes as equal, so a request without a tenant code
        // matches records stored without one.
        return null != modelTagvalue && Objects.equals(getTenantCode(request), modelTagvalue.getTenantCode()) ? modelTagvalue : null;
    }

    /**
     * Returns either a non-blank tginfo code or null. For app "032" with a session it finds the
     * member's site: buyers use the parent code, "company" users use their pcode, others the
     * tenant member code. It then returns null if no site is found, with no fallback. Otherwise it
     * uses getTginfoCode.
     */
    private String getTginfoMenuCode(HttpServletRequest request,String tenantCode) {
        String tginfoCode = "";
        String proappCode = getProappCode(request);
        if ("032".equals(proappCode)) {
            UserSession userSession = getUserSession(request);
            String companyCode = "";
            if (null != userSession) {
                String userinfoQuality = userSession.getUserinfoQuality();
                if ("buy".equals(userinfoQuality)) {//买家
                    companyCode = userSession.getUserinfoParentCode();
                }
                if ("company".equals(userinfoQuality)) {
                    companyCode = userSession.getUserPcode();
                }
                Map<String, Object> param = new HashMap<String, Object>();

                // Fallback for users who are neither buyer nor company, or whose session lacks the
                // matching code.
                if(StringUtils.isBlank(companyCode)){
                    companyCode = getTenantMemberCode(request);
                }
                param.put("memberCode", companyCode);
                param.put("tenantCode", tenantCode);
                param.put("proappCode", "032");
                SupQueryResult<CmsTginfoReDomain> cmsTginfoReDomainSupQueryResult = this.cmsTginfoServiceRepository.queryTginfoPage(param);
                if (ListUtil.isNotEmpty(cmsTginfoReDomainSupQueryResult.getList())) {
                    // Only the first site returned for the member is used.
                    tginfoCode = cmsTginfoReDomainSupQueryResult.getList().get(0).getTginfoCode();
                }
                if(StringUtils.isBlank(tginfoCode)){
                    logger.error(CODE + "tginfoCode is null");
                    return null;
                }
            }
        }

        // Reached for apps other than "032" or when there is no session, since the "032" path
        // either sets a code or returns.
        if(StringUtils.isBlank(tginfoCode)){
            tginfoCode = getTginfoCode(request);
            if(StringUtils.isBlank(tginfoCode)){
                logger.error(CODE + "tginfoMenuCode!032 is null");
                return null;
            }
        }

        return tginfoCode;
    }
}
