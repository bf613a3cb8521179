/* Stand-in for the platform's sign-in service: signs the caller in as the UserSession its parameters give. */
package com.altelio.laser.controller.stub;

import com.altelio.laser.controller.core.auth.UserSession;
import com.altelio.laser.controller.springmvc.SpringmvcController;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class SigninStubCon {
    @RequestMapping(value = "/stub/signin.json", name = "登录(替身)")
    @ResponseBody
    public UserSession signin(HttpServletRequest request, UserSession userSession) {
        request.getSession().setAttribute(SpringmvcController.USER_SESSION, userSession);
        return userSession;
    }
}
