/*
 * Defines the login-with-center API action. Request data arrives as a map, is turned into JSON and
 * read into Input, which must carry userName, password and centerCode and may carry appId.
 * createPre wraps the request header, that Input and a DomainLogicRef fetched from Smile into a
 * Pre. apply adapts a handler written against Request[Input] into one taking Request[Pre], and
 * builder passes this object with a Play action builder to ActionBuilder. The action asks for no
 * authentication, lists no roles and declares no constraints.
 */
package galvevex.writer.inout

import com.iteration3.Smile
import com.iteration3.smile.JsonReader
import com.iteration3.smile.common.Constraint
import com.iteration3.smile.common.ConstraintsChecker
import com.iteration3.smile.kplay.action.Action
import com.iteration3.smile.kplay.action.ActionBuilder
import com.iteration3.smile.kplay.action.ActionInput
import com.iteration3.smile.kplay.action.ActionPre
import com.iteration3.smile.kplay.action.ActionTypes
import com.iteration3.smile.kplay.action.AuthorizationSpi
import com.iteration3.smile.kplay.action.Postable
import com.iteration3.smile.utils.MapUtil.toJson

import galvevex.GalveVexAuthorizationSpiCode

import play.api.libs.functional.syntax._
import play.api.libs.json.JsObject
import play.api.libs.json.JsPath
import play.api.libs.json.JsResult
import play.api.libs.json.Json
import play.api.libs.json.Json.toJsFieldJsValueWrapper
import play.api.libs.json.Reads
import play.api.libs.json.Writes
import play.api.mvc.AnyContent
import play.api.mvc.Request
import play.api.mvc.RequestHeader
import play.api.mvc.Result

trait LoginWithCenterActionTypes extends ActionTypes {
  type Input = LoginWithCenterAction.Input
  type Pre = LoginWithCenterAction.Pre
}

object LoginWithCenterAction extends Action[LoginWithCenterActionTypes] {

  // API action definition

  type DomainLogicRef = galvevex.writer.inout.DomainLogicRef

  val appId = "GalveVex"
  val fqName = "writer::GalveVex::InOut.loginWithCenter"
  
  /**
   * A new Some is built on each call around what Smile.grab returns, so the lookup repeats every
   * time.
   */
  override def actionAuthorizationSpi: Option[AuthorizationSpi] = Some(Smile.grab[GalveVexAuthorizationSpiCode])

  val authenticate: Boolean = false
  val roleList: List[String] = Nil
  
  val allowed: Option[Boolean] = None
  val orConnector: Option[Boolean] = None
  val contextualList: List[String] = Nil
  val globalInterceptorList: List[Nothing] = Nil

  /**
   * Both parts are empty, so no condition is mapped to a status code.
   */
  val conditionStatusCodeList: List[(String, Int)] =
    Nil ++ Nil

  // Input

  override def createInput(data: Map[String, Any]): JsResult[Input] = Input.fromJson(toJson(data))
  
  case class Input(
      userName: String,
      password: String,
      appId: Option[String] = None,
      centerCode: String
    ) extends ActionInput with Postable {
    
    val routerUrlFragment = "gompa-api/inout/login-with-center"
    
    /**
     * The cast holds because jsonWrites always builds its value with Json.obj.
     */
    def toJson: JsObject = Json.toJson(this).asInstanceOf[JsObject]

    override def toString(): String =
      // The password is masked here so that logging an Input does not print it; toJson above still
      // carries it in clear.
      s"LoginWithCenterAction.Input(userName=$userName,password=********,appId=$appId,centerCode=$centerCode)"
  }
  
  
  object Input extends JsonReader[Input] {
    
    implicit val jsonWrites: Writes[Input] = new Writes[Input] {
      def writes(me: Input): JsObject = Json.obj(
          "userName" -> me.userName,
          "password" -> me.password,
          "appId" -> me.appId,
          "centerCode" -> me.centerCode
        )
    }
    
    /**
     * Goes through jsonReads below; bad input yields a JsError rather than an exception.
     */
    def fromJson(json: JsObject): JsResult[Input] = json.validate[Input]
    
    /**
     * Reads are combined in Input's parameter order, which Input.apply _ requires. A missing or
     * non-string userName, password or centerCode fails the whole read, while a missing or null
     * appId becomes None.
     */
    implicit val jsonReads: Reads[Input] = (
      (JsPath \ "userName").read[String] and
      (JsPath \ "password").read[String] and
      (JsPath \ "appId").readNullable[String] and
      (JsPath \ "centerCode").read[String]
    )(Input.apply _)
  }
  
  
  // Pre

  override def createPre(request: RequestHeader, input: Input): Pre =
    // A DomainLogicRef is fetched from Smile anew for each Pre.
    Pre(request, input, Smile.grab[DomainLogicRef])

  case class Pre(request: RequestHeader, input: Input, domainLogicRef: DomainLogicRef) extends ActionPre[Input] {

    /**
     * Lazy, so the checker runs only on first access, and with clist empty it is given an empty
     * list.
     */
    lazy val require: Map[String, String] = ConstraintsChecker.checkConstraints(clist)

    def clist: List[Constraint] = Nil

  }

  
  // Action

  def pre(f: Request[Pre] => Result) = f

  /**
   * The returned function keeps the request header and swaps the Pre body for its input, so f sees
   * the same Input that createPre received.
   */
  def apply(f: Request[Input] => Result) = { rp: Request[Pre] =>
    f(rp.map(_.input))
  }

  def builder(playActionBuilder: play.api.mvc.ActionBuilder[Request, AnyContent]) =
    new ActionBuilder(LoginWithCenterAction, playActionBuilder, Map())
}
