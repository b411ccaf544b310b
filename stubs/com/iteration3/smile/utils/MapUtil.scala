// Stand-in for the Smile framework, written from this project's callers only.
package com.iteration3.smile.utils

import play.api.libs.json.JsObject
import play.api.libs.json.JsString
import play.api.libs.json.JsValue

object MapUtil {
  /** Keeps JSON values as they are and writes any other value as a string. */
  def toJson(data: Map[String, Any]): JsObject = JsObject(data.map {
    case (key, value: JsValue) => key -> value
    case (key, value) => key -> JsString(value.toString)
  })
}
