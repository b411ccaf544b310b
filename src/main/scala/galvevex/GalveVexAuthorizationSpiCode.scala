package galvevex

import com.iteration3.smile.kplay.action.Action
import com.iteration3.smile.kplay.action.ActionTypes
import com.iteration3.smile.kplay.action.AuthorizationSpi

import play.api.mvc.RequestHeader

class GalveVexAuthorizationSpiCode extends AuthorizationSpi {

  /** An action that authenticates passes only a request whose session holds the logged-in user. */
  def authorize(action: Action[_ <: ActionTypes], request: RequestHeader): Boolean =
    !action.authenticate || request.session.get(GalveVexAuthorizationSpiCode.userNameKey).isDefined
}

object GalveVexAuthorizationSpiCode {
  val userNameKey: String = "userName"
}
