// Stand-in for the Smile framework, written from this project's callers only.
package com.iteration3.smile.kplay.action

import com.iteration3.smile.Jsonable

import play.api.libs.json.JsError
import play.api.libs.json.JsObject
import play.api.libs.json.JsSuccess
import play.api.libs.json.Json
import play.api.mvc.AnyContent
import play.api.mvc.Request
import play.api.mvc.Result
import play.api.mvc.Results.BadRequest
import play.api.mvc.Results.Ok
import play.api.mvc.Results.Unauthorized

class ActionBuilder[T <: ActionTypes](
    action: Action[T],
    playActionBuilder: play.api.mvc.ActionBuilder[Request, AnyContent],
    options: Map[String, Any]) {

  /**
   * Checks the authorization, reads the input from the JSON body (POST) or the query string (GET),
   * checks the Pre's constraints and answers the handler's Result, or its Jsonable output as 200.
   */
  def apply(handler: Request[T#Pre] => Any): play.api.mvc.Action[AnyContent] = playActionBuilder { request =>
    lazy val data: Map[String, Any] =
      if (request.method == "GET") request.queryString.map { case (key, values) => key -> values.head }
      else request.body.asJson.collect { case body: JsObject => body.value.toMap }.getOrElse(Map())
    if (!action.actionAuthorizationSpi.forall(_.authorize(action, request))) Unauthorized
    else action.createInput(data) match {
      case JsError(errors) => BadRequest(JsError.toJson(errors))
      case JsSuccess(input, _) =>
        val pre = action.createPre(request, input)
        if (pre.require.nonEmpty) BadRequest(Json.toJson(pre.require))
        else handler(request.map(_ => pre)) match {
          case result: Result => result
          case output: Jsonable => Ok(output.toJson)
        }
    }
  }
}
