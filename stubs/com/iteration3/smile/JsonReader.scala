// Stand-in for the Smile framework, written from this project's callers only.
package com.iteration3.smile

import play.api.libs.json.JsObject
import play.api.libs.json.JsResult

trait JsonReader[T] {
  def fromJson(json: JsObject): JsResult[T]
}

trait Jsonable {
  def toJson: JsObject
}
