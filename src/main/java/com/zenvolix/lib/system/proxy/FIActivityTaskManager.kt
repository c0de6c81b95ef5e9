package com.zenvolix.lib.system.proxy

import unnamed.ProxyCommon
import unnamed.ProxyTarget
import unnamed.ServiceProxy

/** From Q on apps start activities through IActivityTaskManager: the FActivityCommon hooks serve it. */
@ProxyTarget("android.app.IActivityTaskManager")
@ProxyCommon(FActivityCommon::class)
class FIActivityTaskManager : ServiceProxy()

/** From S on an activity's lifecycle and caller calls go through IActivityClientController: the FActivityCommon hooks serve it. */
@ProxyTarget("android.app.IActivityClientController")
@ProxyCommon(FActivityCommon::class)
class FIActivityClientController : ServiceProxy()
