// Stand-in for the Smile framework, written from this project's callers only.
package com.iteration3.smile.kplay.action

import play.api.libs.json.JsResult
import play.api.mvc.RequestHeader

trait ActionInput
trait Postable
trait SecuredGetable

trait ActionTypes {
  type Input <: ActionInput
  type Pre <: ActionPre[Input]
}

trait ActionPre[I] {
  def input: I
  def require: Map[String, String]
}

trait AuthorizationSpi {
  def authorize(action: Action[_ <: ActionTypes], request: RequestHeader): Boolean
}

trait Action[T <: ActionTypes] {
  def authenticate: Boolean
  def actionAuthorizationSpi: Option[AuthorizationSpi] = None
  def createInput(data: Map[String, Any]): JsResult[T#Input]
  def createPre(request: RequestHeader, input: T#Input): T#Pre
}
