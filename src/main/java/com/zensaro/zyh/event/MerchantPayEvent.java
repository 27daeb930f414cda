/*
 * Has no fields or methods, so only its type carries meaning.
 */
package com.zensaro.zyh.event;

public class MerchantPayEvent {
}
