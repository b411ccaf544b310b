/*
 * Builds the Play application with two routes over the InOut domain logic. The POST login checks
 * the credentials and, when they pass, puts the user name in the session cookie. The GET route
 * reads that name back from the session to list roles, so a client must log in first.
 */
package galvevex

import galvevex.GalveVexAuthorizationSpiCode.userNameKey
import galvevex.writer.inout.GetRolesForAppIdInCenterAction
import galvevex.writer.inout.LoginWithCenterAction

import play.api.Application
import play.api.ApplicationLoader
import play.api.BuiltInComponentsFromContext
import play.api.NoHttpFiltersComponents
import play.api.mvc.Results.Ok
import play.api.mvc.Results.Unauthorized
import play.api.routing.Router
import play.api.routing.sird._

class GalveVexApplicationLoader extends ApplicationLoader {

  def load(context: ApplicationLoader.Context): Application =
    new BuiltInComponentsFromContext(context) with NoHttpFiltersComponents {
      lazy val router: Router = Router.from {
        case POST(p"/gompa-api/inout/login-with-center") =>
          LoginWithCenterAction.builder(defaultActionBuilder)(LoginWithCenterAction.pre { request =>
            val input = request.body.input
            // A failed login answers 401 and sets no session, so the client gets no cookie to send
            // to the roles route.
            if (request.body.domainLogicRef.logsIn(input)) Ok.withSession(userNameKey -> input.userName) else Unauthorized
          })
        case GET(p"/gompa-api/inout/get-roles-for-app-id-in-center") =>
          GetRolesForAppIdInCenterAction.builder(defaultActionBuilder)(GetRolesForAppIdInCenterAction.pre { request =>
            val userName = request.session(userNameKey)
            val input = request.body.input
            // The user name in the output comes from the session, not from the query string.
            GetRolesForAppIdInCenterAction.Output(userName, request.body.domainLogicRef.roleList(userName, input.appId, input.centerCode))
          })
      }
    }.application
}
