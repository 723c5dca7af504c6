package com.dranevia.task.callback.result

import com.dranevia.task.callback.OnItemDoing
import com.dranevia.task.callback.OnItemFailed
import com.dranevia.task.callback.OnItemFinish
import com.dranevia.task.callback.OnItemInterrupted
import com.dranevia.task.callback.OnItemStart
import com.dranevia.task.callback.OnItemSuccess

// All callbacks of one item: start, doing, failed, success, interrupted and finish.
interface OnItemResult<T> : OnItemStart<T>, OnItemDoing<T>, OnItemFailed<T>, OnItemSuccess<T>,
    OnItemInterrupted<T>, OnItemFinish<T>
