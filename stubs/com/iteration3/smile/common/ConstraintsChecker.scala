// Stand-in for the Smile framework, written from this project's callers only.
package com.iteration3.smile.common

trait Constraint {
  def field: String
  def message: String
  def holds: Boolean
}

object ConstraintsChecker {
  /** One entry, field -> message, for each constraint that fails. */
  def checkConstraints(constraints: List[Constraint]): Map[String, String] =
    constraints.filterNot(_.holds).map(c => c.field -> c.message).toMap
}
