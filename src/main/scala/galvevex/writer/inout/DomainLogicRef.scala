package galvevex.writer.inout

import com.typesafe.config.Config
import com.typesafe.config.ConfigFactory
import com.typesafe.config.ConfigUtil

import scala.jdk.CollectionConverters._

/** The InOut domain logic, over the users in the `galvevex.users` configuration. */
class DomainLogicRef {

  private val users: Config = ConfigFactory.load().getConfig("galvevex.users")

  /** Reads the value at the path made of these keys, quoted, so that no user input breaks it. */
  private def read[A](get: String => A, keys: String*): Option[A] = {
    val path = ConfigUtil.joinPath(keys: _*)
    if (users.hasPath(path)) Some(get(path)) else None
  }

  /**
   * The user exists, the password matches, and the user holds roles in the center, for the appId
   * when one is given, for any app when it is absent.
   */
  def logsIn(input: LoginWithCenterAction.Input): Boolean = {
    val appIds = read(users.getObject, input.userName, "roles", input.centerCode).fold(List[String]())(_.keySet.asScala.toList)
    read(users.getString, input.userName, "password").contains(input.password) &&
      appIds.filter(appId => input.appId.forall(_ == appId)).exists(roleList(input.userName, _, input.centerCode).nonEmpty)
  }

  def roleList(userName: String, appId: String, centerCode: String): List[String] =
    read(users.getStringList, userName, "roles", centerCode, appId).fold(List[String]())(_.asScala.toList)
}
