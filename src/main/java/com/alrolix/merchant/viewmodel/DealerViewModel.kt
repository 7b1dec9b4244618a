/*
 * Declares a ViewModel that adds nothing to BaseTaskViewModel.
 */
package com.alrolix.merchant.viewmodel

import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel

class DealerViewModel : BaseTaskViewModel()
