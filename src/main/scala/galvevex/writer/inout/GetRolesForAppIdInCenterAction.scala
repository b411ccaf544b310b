/*
 * Declares an authenticated action that takes an appId and a centerCode and answers with a
 * userName and a list of roles. createInput turns a map into JSON and validates it with Input's
 * Reads. createPre then wraps the request header, the parsed Input and a DomainLogicRef taken from
 * Smile into a Pre. apply lets a handler work on the plain Input. Output is written back to JSON
 * through its companion Writes.
 */
package galvevex.writer.inout

import com.iteration3.Smile

import com.iteration3.smile._
import com.iteration3.smile.kplay.action._

object GetRolesForAppIdInCenterAction extends Action[GetRolesForAppIdInCenterActionTypes] {

  /**
   * Authorization goes to the GalveVexAuthorizationSpiCode instance grabbed from Smile on each
   * call, so this always returns Some.
   */
  override def actionAuthorizationSpi: Option[AuthorizationSpi] = Some(Smile.grab[galvevex.GalveVexAuthorizationSpiCode])

  def builder(playActionBuilder: play.api.mvc.ActionBuilder[play.api.mvc.Request, play.api.mvc.AnyContent]) = new ActionBuilder(this, playActionBuilder, Map())

  type DomainLogicRef = galvevex.writer.inout.DomainLogicRef

  override def createPre(request: play.api.mvc.RequestHeader, input: Input): Pre = Pre(request, input, Smile.grab[DomainLogicRef])

  object Input extends JsonReader[Input] {
    implicit val jsonWrites = new play.api.libs.json.Writes[Input] {
      def writes(me: Input) = play.api.libs.json.Json.obj(
        "appId" -> play.api.libs.json.Json.toJson(me.appId),
        "centerCode" -> play.api.libs.json.Json.toJson(me.centerCode)
      )
    }
    def fromJson(json: play.api.libs.json.JsObject) = {
      json.validate[Input]
    }
    /**
     * Both fields must be present as strings; if either is missing or is not a string, validate
     * returns a JsError and no Input is built.
     */
    implicit val jsonReads: play.api.libs.json.Reads[Input] = {
      import play.api.libs.functional.syntax._
      (
        (play.api.libs.json.JsPath \ "appId").read[String] and
        (play.api.libs.json.JsPath \ "centerCode").read[String]
      )(GetRolesForAppIdInCenterAction.Input.apply _)
    }
  }
  case class Input(appId: String, centerCode: String) extends ActionInput with SecuredGetable {
    val routerUrlFragment = "gompa-api/inout/get-roles-for-app-id-in-center"
    def toJson = play.api.libs.json.Json.toJson(this).asInstanceOf[play.api.libs.json.JsObject]

    override def toString(): String =
      // Null fields are printed as text rather than dereferenced, so Input("A", null) renders as
      // GetRolesForAppIdInCenterAction.Input(appId=A,centerCode=null).
      s"GetRolesForAppIdInCenterAction.Input(${if (appId == null) "appId=null" else s"appId=$appId"},${if (centerCode == null) "centerCode=null" else s"centerCode=$centerCode"})"
  }

  override def createInput(data: Map[String, Any]) = Input.fromJson(com.iteration3.smile.utils.MapUtil.toJson(data))

  case class Pre(request: play.api.mvc.RequestHeader, val input: GetRolesForAppIdInCenterAction.Input, domainLogicRef: galvevex.writer.inout.DomainLogicRef) extends ActionPre[Input] {
    /**
     * Being lazy, the constraint check runs at most once, on first access, and its result is kept;
     * clist currently passes no constraints to the checker.
     */
    lazy val require: Map[String, String] = {
      com.iteration3.smile.common.ConstraintsChecker.checkConstraints(clist)
    }
    def clist = {
      List[com.iteration3.smile.common.Constraint](
      )
    }
  }

  def pre(f: play.api.mvc.Request[Pre] => Output): play.api.mvc.Request[Pre] => Output = f
  /**
   * Adapts a handler written against Input by mapping each Pre request down to its input field
   * before calling it.
   */
  def apply(f: play.api.mvc.Request[Input] => Output): play.api.mvc.Request[Pre] => Output = rp => f(rp.map(x => x.input))

  case class Output(userName: String, roleList: List[String] = List()) extends Jsonable {
    def toJson = play.api.libs.json.Json.toJson(this).asInstanceOf[play.api.libs.json.JsObject]
  }

  object Output {
    implicit val jsonWrites: play.api.libs.json.Writes[Output] = new play.api.libs.json.Writes[Output] {
      def writes(me: Output) = play.api.libs.json.Json.obj(
        "userName" -> play.api.libs.json.Json.toJson(me.userName),
        "roleList" -> play.api.libs.json.Json.toJson(me.roleList)
      )
    }
  }

  val appId = "GalveVex"
  val fqName = "writer::GalveVex::InOut.getRolesForAppIdInCenter"
  val authenticate = true
  /**
   * With authenticate true and this list empty, a caller must be signed in, but this action names
   * no specific role.
   */
  val roleList: List[String] = List[String]()
  val allowed: Option[Boolean] = None
  val orConnector: Option[Boolean] = None
  val contextualList: List[String] = List[String]()
  val globalInterceptorList: List[Nothing] = List[Nothing](
  )
  val conditionStatusCodeList: List[(String,Int)] = List[(String,Int)](
  ) ++ List[(String,Int)](
  )
}

trait GetRolesForAppIdInCenterActionTypes extends ActionTypes {
  type Input = GetRolesForAppIdInCenterAction.Input
  type Pre = GetRolesForAppIdInCenterAction.Pre
}
