/*
 * Registers each manager's shared instance with XAMain under a numeric key: 0 for the common
 * module, 201 and 13 for channel modules.
 */
package com.prireza.main;

import com.prireza.sdks.none.NoneManager;
import com.prireza.sdks.tapdb.TapDBManager;
import com.prireza.sdks.vivo.VivoManager;

class ManagerRegister
{
    protected ManagerRegister()
    {
    }

    protected final void registerMangerList()
    {
        // Common Modules
        // 公共模块
        XAMain.registerWorkManger(0, NoneManager.sharedManager());

        // 渠道模块
        XAMain.registerWorkManger(201, TapDBManager.sharedManager());
        // 13 matches the value VivoManager.getChannelFlag returns.
        XAMain.registerWorkManger(13, VivoManager.sharedManager());
    }
}
