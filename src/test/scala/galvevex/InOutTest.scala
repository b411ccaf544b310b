/*
 * Serves the application through a real HTTP server on a free port and drives both routes with the
 * JDK HTTP client. The session cookie from one successful login is carried into the roles
 * requests, covering bad credentials, a missing field and roles per center.
 */
package galvevex

import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpRequest.BodyPublishers
import java.net.http.HttpResponse
import java.net.http.HttpResponse.BodyHandlers

import galvevex.writer.inout.GetRolesForAppIdInCenterAction
import galvevex.writer.inout.LoginWithCenterAction

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

import play.api.ApplicationLoader
import play.api.Environment
import play.api.Mode
import play.api.libs.json.JsObject
import play.core.server.PekkoHttpServer
import play.core.server.ServerConfig

class InOutTest {

  @Test def loginWithCenterThenGetRoles(): Unit = {
    val app = new GalveVexApplicationLoader().load(ApplicationLoader.Context.create(Environment.simple(mode = Mode.Test)))
    // Port 0 lets the server choose a free port, which send reads back through httpPort.
    val server = PekkoHttpServer.fromApplication(app, ServerConfig(port = Some(0)))
    val client = HttpClient.newHttpClient()
    // A request without a body stays a GET, and one with a body is sent as a POST.
    def send(fragment: String, body: Option[JsObject], cookie: String = ""): HttpResponse[String] = {
      val request = HttpRequest.newBuilder(URI.create(s"http://localhost:${server.httpPort.get}/$fragment"))
        .header("Content-Type", "application/json").header("Cookie", cookie)
      client.send(body.fold(request)(json => request.POST(BodyPublishers.ofString(json.toString))).build(), BodyHandlers.ofString())
    }
    def login(input: LoginWithCenterAction.Input): HttpResponse[String] = send(input.routerUrlFragment, Some(input.toJson))
    try {
      val good = login(LoginWithCenterAction.Input("alice", "alice-secret", Some("GalveVex"), "C01"))
      assertEquals(200, good.statusCode)
      // Keeps only the name=value part before the first semicolon, so it can be sent back as a
      // Cookie header.
      val cookie = good.headers.firstValue("Set-Cookie").get.split(";")(0)
      assertTrue(cookie.startsWith("PLAY_SESSION="))
      assertEquals(401, login(LoginWithCenterAction.Input("alice", "wrong", Some("GalveVex"), "C01")).statusCode)
      assertEquals(401, login(LoginWithCenterAction.Input("alice", "alice-secret", Some("GalveVex"), "C02")).statusCode)
      // With appId absent, logsIn accepts roles for any app in the center, so C02 passes here
      // although the GalveVex login above was refused.
      assertEquals(200, login(LoginWithCenterAction.Input("alice", "alice-secret", None, "C02")).statusCode)
      val noPassword = LoginWithCenterAction.Input("alice", "", None, "C01")
      // The request is answered 400 before the handler runs, so the domain logic never sees it.
      assertEquals(400, send(noPassword.routerUrlFragment, Some(noPassword.toJson - "password")).statusCode)

      def roles(centerCode: String, cookie: String): HttpResponse[String] =
        send(GetRolesForAppIdInCenterAction.Input("GalveVex", centerCode).routerUrlFragment + s"?appId=GalveVex&centerCode=$centerCode", None, cookie)
      assertEquals("""{"userName":"alice","roleList":["admin","writer"]}""", roles("C01", cookie).body)
      assertEquals("""{"userName":"alice","roleList":[]}""", roles("C02", cookie).body)
      // With no cookie the session holds no user name, and the test expects 401.
      assertEquals(401, roles("C01", "").statusCode)
    } finally server.stop()
  }
}
