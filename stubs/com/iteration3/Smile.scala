// Stand-in for the Smile framework, written from this project's callers only.
package com.iteration3

import java.util.concurrent.ConcurrentHashMap

import scala.reflect.ClassTag

object Smile {
  private val instances: ConcurrentHashMap[Class[_], Any] = new ConcurrentHashMap[Class[_], Any]()

  /** The one instance of T, made with its no-argument constructor on first use. */
  def grab[T](implicit tag: ClassTag[T]): T =
    instances.computeIfAbsent(tag.runtimeClass, c => c.getDeclaredConstructor().newInstance()).asInstanceOf[T]
}
