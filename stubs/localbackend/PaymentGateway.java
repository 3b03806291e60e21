package localbackend;

import java.math.BigDecimal;

/**
 * Billing stand-in of the local replacement for the app's backend (LocalBackend): the payment service that
 * charges the membership fee, the advance coupon and the repay/extend amounts. The only implementation in main code,
 * UNPAID, answers that nothing was paid; a test may plug in another one with LocalBackend.setPaymentGateway.
 */
public interface PaymentGateway {
    /** Whether the order was paid; asked when the user confirms a payment and when its status is queried. */
    boolean paid(String orderRefId, String sceneCode, BigDecimal amount, String bankcardRefId);

    PaymentGateway UNPAID = (orderRefId, sceneCode, amount, bankcardRefId) -> false;
}
