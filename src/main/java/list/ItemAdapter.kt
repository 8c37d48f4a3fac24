package list

import app.adapter.PresenterAdapter

/** The old list API's adapter: PresenterAdapter's list family (3), the mid generation's rows. */
fun ItemAdapter(): PresenterAdapter = PresenterAdapter(3)
