package io.jalnetix.common.util;

import java.math.BigDecimal;

public class DoubleUtils {
    //浮点数相加
    public static double add(double num1, double num2) {
        // Going through Double.toString keeps the short decimal form, so 0.1 + 0.2 returns 0.3
        // rather than 0.30000000000000004.
        BigDecimal a = new BigDecimal(Double.toString(num1));
        BigDecimal b = new BigDecimal(Double.toString(num2));
        //add(BigDecimal) 返回一个 BigDecimal，其值为 (this + augend)，其标度为 max(this.scale(), augend.scale())
        return a.add(b).doubleValue();
    }
}
