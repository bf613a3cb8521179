/*
 * Gives controllers the site of the current request, found in cms_tginfo by the request's server
 * name and kept as a request attribute. It also gives that site's tenant, member, channel and
 * proapp codes, the signed-in UserSession, and a request-parameter map pinned to the site's
 * tenant. Subclasses name their context and log through the inner Log.
 */
package com.altelio.laser.controller.springmvc;

import com.altelio.laser.controller.core.auth.UserSession;
import com.altelio.laser.controller.facade.cms.domain.CmsTginfoReDomain;
import com.altelio.laser.controller.facade.cms.repository.CmsTginfoServiceRepository;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

// Controller 基类: 请求的站点(按域名)、租户、登录用户与查询参数
public abstract class SpringmvcController {
    /**
     * The session attribute name under which the signed-in UserSession is stored and read.
     */
    public static final String USER_SESSION = "userSession";

    protected final Log logger = new Log();

    @Autowired
    private CmsTginfoServiceRepository cmsTginfoServiceRepository;

    protected abstract String getContext();

    // 请求域名的站点(cms_tginfo), 没有时各字段为空; 每个请求查一次
    private CmsTginfoReDomain getTginfo(HttpServletRequest request) {
        // The attribute lets later getters in the same request reuse the first lookup.
        CmsTginfoReDomain tginfo = (CmsTginfoReDomain) request.getAttribute("tginfo");
        if (null == tginfo) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("tginfoDomain", request.getServerName());
            List<CmsTginfoReDomain> list = this.cmsTginfoServiceRepository.queryTginfoPage(param).getList();
            // An empty domain keeps every getter returning null instead of throwing; when several
            // rows share one domain, the first row read wins.
            tginfo = list.isEmpty() ? new CmsTginfoReDomain() : list.get(0);
            request.setAttribute("tginfo", tginfo);
        }
        return tginfo;
    }

    protected String getTenantCode(HttpServletRequest request) {
        return getTginfo(request).getTenantCode();
    }

    protected String getTginfoCode(HttpServletRequest request) {
        return getTginfo(request).getTginfoCode();
    }

    protected String getProappCode(HttpServletRequest request) {
        return getTginfo(request).getProappCode();
    }

    protected String getTginfoChannel(HttpServletRequest request) {
        return getTginfo(request).getChannelCode();
    }

    protected String getTenantMemberCode(HttpServletRequest request) {
        return getTginfo(request).getMemberCode();
    }

    protected UserSession getUserSession(HttpServletRequest request) {
        // With false, reading never creates a session; the result is null when there is no session
        // or nobody is signed in.
        HttpSession session = request.getSession(false);
        return null == session ? null : (UserSession) session.getAttribute(USER_SESSION);
    }

    // 请求中非空的参数, tenantCode 取请求的租户
    protected Map<String, Object> makeMapParam(HttpServletRequest request) {
        Map<String, Object> param = new HashMap<String, Object>();
        for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
            // Only the first value of a repeated parameter is kept, and blank values are dropped.
            if (StringUtils.isNotBlank(entry.getValue()[0])) {
                param.put(entry.getKey(), entry.getValue()[0]);
            }
        }
        // This overwrites any tenantCode sent by the client: tenantCode=t2 sent to a t1 site
        // filters on t1, and the value is null when the host has no site.
        param.put("tenantCode", getTenantCode(request));
        return param;
    }

    protected Map<String, Object> assemMapParam(HttpServletRequest request) {
        return makeMapParam(request);
    }

    // 平台日志: code 与 message 一并写出
    protected class Log {
        /**
         * The logger is named after the runtime subclass, so entries show the concrete controller.
         */
        private final Logger log = LoggerFactory.getLogger(SpringmvcController.this.getClass());

        public void error(String code) {
            this.log.error(code);
        }

        public void error(String code, Object message) {
            // Writes code and message on one line, separated by a space.
            this.log.error("{} {}", code, message);
        }
    }
}
