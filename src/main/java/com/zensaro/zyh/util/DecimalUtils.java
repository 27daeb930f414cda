/*
 * Null-tolerant BigDecimal helpers for comparison, arithmetic, conversion and rounding.
 * Comparisons treat null as zero and use compareTo, so scale is ignored and 2.0 equals 2.00. add
 * treats a null operand as absent. subtract, multiply, divide and the formatters return null when
 * any input is null. All rounding is HALF_UP.
 */
package com.zensaro.zyh.util;

import java.math.BigDecimal;

public class DecimalUtils {

	public static boolean greaterThan(BigDecimal b1,BigDecimal b2){
		if(null == b1)b1 = new BigDecimal(0);
		if(null == b2)b2 = new BigDecimal(0);
		return b1.compareTo(b2)>0;
	}

	public static boolean greaterOrEquals(BigDecimal b1,BigDecimal b2){
		if(null == b1)b1 = new BigDecimal(0);
		if(null == b2)b2 = new BigDecimal(0);
		return b1.compareTo(b2)>=0;
	}

	public static boolean lessThan(BigDecimal b1,BigDecimal b2){
		if(null == b1)b1 = new BigDecimal(0);
		if(null == b2)b2 = new BigDecimal(0);
		return b1.compareTo(b2)<0;
	}

	public static boolean lessOrEquals(BigDecimal b1,BigDecimal b2){
		if(null == b1)b1 = new BigDecimal(0);
		if(null == b2)b2 = new BigDecimal(0);
		return b1.compareTo(b2)<=0;
	}

	public static boolean equals(BigDecimal b1,BigDecimal b2){
		if(null == b1)b1 = new BigDecimal(0);
		if(null == b2)b2 = new BigDecimal(0);
		return b1.compareTo(b2)==0;
	}
	/**
	 * 加法
	 */
	public static BigDecimal add(BigDecimal x,BigDecimal y){
		// Returns null only when both operands are null, e.g. add(null, 3) gives 3.
		if(x==null){
			return y;
		}else if(y==null){
			return x;
		}else{
			return x.add(y);
		}
	}
	public static BigDecimal add(BigDecimal a,BigDecimal b,BigDecimal c,BigDecimal d){
		// Nulls drop out pairwise: add(1, null, null, null) gives 1, and four nulls give null.
		return add(add(a,b),add(c,d));
	}
	/**
	 * Adds x into a running total, starting from zero when result is null; a null x returns result
	 * unchanged, even if it is null.
	 */
	public static BigDecimal accumulate(BigDecimal x,BigDecimal result){
		if(x==null){
			return result;
		}else{
			if(result==null){
				result = new BigDecimal("0");
			}
			result = result.add(x);
		}
		return result;
	}

	/**
	 * 减法
	 */
	public static BigDecimal subtract(BigDecimal x,BigDecimal y){
		if(x==null||y==null){
			return null;
		}else{
			return x.subtract(y);
		}
	}
	/**
	 * 乘法
	 */
	public static BigDecimal multiply(BigDecimal x,BigDecimal y){
		if(x==null||y==null){
			return null;
		}else{
			return x.multiply(y);
		}
	}

	/**
	 * 除法，保留20位小数并删除尾部的0
	 */
	public static BigDecimal divide(BigDecimal x,BigDecimal y){
		// A zero divisor yields null instead of an ArithmeticException. The quotient is rounded to
		// 20 places and then stripped, so 10/4 gives 2.5 and 1/3 gives 0.33333333333333333333.
		if(x==null||y==null||y.compareTo(BigDecimal.ZERO)==0){
			return null;
		}else{
			return stripTrailingZeros(x.divide(y, 20, BigDecimal.ROUND_HALF_UP));
		}
	}

	public static String toPlainString(BigDecimal x){
		if(x==null){
			return null;
		}
		return x.toPlainString();
	}
	public static BigDecimal scale(BigDecimal x,int scale){
		if(x==null){
			return null;
		}
		return x.setScale(scale, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * 转换
	 */
	public static BigDecimal toBigDecimal(Integer x){
		if(x==null){
			return null;
		}else{
			return new BigDecimal(x.toString());
		}
	}
	public static BigDecimal toBigDecimal(Long x){
		if(x==null){
			return null;
		}else{
			return new BigDecimal(x.toString());
		}
	}
	public static BigDecimal toBigDecimal(Double x){
		if(x==null){
			return null;
		}else{
			// Going through toString makes Double 0.1 become exactly 0.1, not the long binary
			// expansion that new BigDecimal(double) would produce.
			return new BigDecimal(x.toString());
		}
	}
	public static BigDecimal toBigDecimal(Float x){
		if(x==null){
			return null;
		}else{
			return new BigDecimal(x.toString());
		}
	}
	public static BigDecimal toBigDecimal(String x){
		if(x==null){
			return null;
		}else{
			return new BigDecimal(x);
		}
	}
	public static BigDecimal toBigDecimal(Object x){
		if(x==null){
			return null;
		}else{
			BigDecimal b = null;
			try{
				// Input whose toString is not a numeric string prints a stack trace and yields
				// null.
				b = new BigDecimal(x.toString());
			}catch(Exception e){
				e.printStackTrace();
			}
			return b;
		}

	}
	public static BigDecimal multiple(BigDecimal x,Integer multiple){
		if(x==null||multiple==null){
			return null;
		}
		return multiply(x, toBigDecimal(multiple));
	}

	/**
	 * 删除尾部的0
	 * 如:4.400 --> 4.4
	 */
	public static BigDecimal stripTrailingZeros(BigDecimal x){
		if(x==null){
			return null;
		}
		return x.stripTrailingZeros();
	}
	public static String stripTrailingZerosToString(BigDecimal x){
		if(x==null){
			return null;
		}
		// toPlainString avoids the exponent form that stripping can create, e.g. 100 strips to
		// 1E+2 but prints as 100.
		return x.stripTrailingZeros().toPlainString();
	}

	/**
	 * 保留小数点后4位,四舍五入
	 */
	public static String scaleToString(BigDecimal x){
		if(x==null){
			return null;
		}
		// e.g. 1.23456 becomes "1.2346" and 2 becomes "2.0000".
		return x.setScale(4, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
	public static String scaleTwoToString(BigDecimal x){
		if(x==null){
			return null;
		}
		return x.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

}
