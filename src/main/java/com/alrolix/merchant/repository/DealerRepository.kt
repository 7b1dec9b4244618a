/*
 * Declares a task repository with no requests beyond those it inherits.
 */
package com.alrolix.merchant.repository

import com.privotia.mall.basecore.repository.BaseTaskRepository

class DealerRepository : BaseTaskRepository()
