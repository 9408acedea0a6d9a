package gr.lorderex.it.ga;

import java.io.Serializable;

import javolution.lang.Reflection;
import javolution.xml.XmlElement;
import javolution.xml.XmlFormat;

/**
 * This class defines a range-specification for allele
 * initialization and mutation. Each domain object has
 * a type reference, as in <Code>java.lang.Integer</Code>
 * denoting that this domain defines a specification for
 * int values such as [0, 100].
 * The precision field defined the number of digits used 
 * to represent the domain. For example if precision is
 * set to 3, then 'how many' digits set up in the range
 * of 0-1 the search space. This feature comes in handy only
 * in cases where floating point number are involved.
 * To use this settings the field <code>precision</code> must
 * be greater than zero.
 * @param <T> the type this domain denotes.
 */
public class Domain<T extends Number> implements Serializable {
   
   /**
    * The string used to write the lower bound field when in XML
    * format.
    */
   private static final String ATTR_LOWERBOUND = "LowerBound";

   /**
    * The string used to write the upper bound field when in XML
    * format.
    */
   private static final String ATTR_UPPERBOUND = "UpperBound";

   /**
    * The string used to write the type field when in XML
    * format.
    */
   private static final String ATTR_TYPE = "Type";

   /**
    * The string used to write the precision field when in XML
    * format.
    */
   private static final String ATTR_PRECISION = "Precision";

   /**
    * The default value for precision. Set to null.
    */
   private static final Integer DEFAULT_PRECISION = null;
   
   /**
    * The lower bound (left end point) of this domain.
    */
   private T lowerBound;
   
   /**
    * The upper bound (right end point) of this domain.
    */
   private T upperBound;

   /**
    * The precision level of this domain.
    */
   private final Integer precision;
   
   /**
    * XML serializable object.
    */
   public static final XmlFormat<Domain> XML = new XmlFormat<Domain>(Domain.class) {
      public void format(final Domain obj, final XmlElement xml) {
         // The type is the lower bound's runtime class. parse looks up a static valueOf(String) on
         // it, so both bounds must be of a class that has one.
         xml.setAttribute(ATTR_TYPE, obj.lowerBound.getClass().getCanonicalName());
         xml.setAttribute(ATTR_LOWERBOUND, obj.lowerBound.toString());
         xml.setAttribute(ATTR_UPPERBOUND, obj.upperBound.toString());

         // Written only when at least 1, matching parse, which rejects values below 1.
         if (obj.precision != null && obj.precision.intValue() >= 1) {
            xml.setAttribute(ATTR_PRECISION, obj.precision.intValue());
         }
      }

      public Domain parse(final XmlElement xml) {
         final String type = xml.getAttribute(ATTR_TYPE, "");
         if (type == "") {
            throw new IllegalArgumentException("Type is missing");
         }
         final String lowerBound = xml.getAttribute(ATTR_LOWERBOUND, "");
         if (lowerBound == "") {
            throw new IllegalArgumentException("Lower bound is missing.");
         }
         final String upperBound = xml.getAttribute(ATTR_UPPERBOUND, "");
         if (upperBound == "") {
            throw new IllegalArgumentException("Upper bound is missing.");
         }
         // Precision is optional. Without it the domain has no precision and getPrecision reports
         // 0.
         final Integer precision = xml.getAttribute(ATTR_PRECISION, DEFAULT_PRECISION);
         
         // For example Type "java.lang.Double" and LowerBound "0.5" give a Double 0.5. The target
         // is null because valueOf is static.
         final Reflection.Method method = Reflection.getMethod(type + ".valueOf(java.lang.String)");
         
         if (precision != null) {
            if (precision.intValue() > 0) {
               return new Domain((Number)method.invoke(null, lowerBound), (Number)method.invoke(null, upperBound), precision);
            } 
            // Reached only for a precision of 0 or less.
            if (precision.intValue() < 1) {
               throw new IllegalArgumentException("Precision must be greater than zero");
            }                

         }
         return new Domain((Number)method.invoke(null, lowerBound), (Number)method.invoke(null, upperBound));
      }
   };

   /**
    * Constructor.
    * @param lowerBound the lower bound (left end point) of this domain.
    * @param upperBound the upper bound (right end point) of this domain.
    */
   public Domain(final T lowerBound, final T upperBound) {
      this.lowerBound = lowerBound;
      this.upperBound = upperBound;
      this.precision = null;
   }

   /**
    * Constructor.
    * @param lowerBound the lower bound (left end point) of this domain.
    * @param upperBound the upper bound (right end point) of this domain.
    * @param precision the precision level of this domain (required only for
    * floating point numbers).
    */
   public Domain(final T lowerBound, final T upperBound, final Integer precision) {
      this.lowerBound = lowerBound;
      this.upperBound = upperBound;
      this.precision = precision;
   }

   /**
    * Sets the upper bound (right endpoint) for this domain.
    * @param upperBound the new upper bound.
    */
   public void setUpperBound(final T upperBound) {
      this.upperBound = upperBound;
   }

   /**
    * Sets the lower bound (left endpoint) for this domain.
    * @param lowerBound the new lower bound.
    */
   public void setLowerBound(final T lowerBound) {
      this.lowerBound = lowerBound;
   }

   /**
    * Returns the upper bound (right endpoint) for this domain.
    * @return the upper bound.
    */
   public T getUpperBound() {
      return upperBound;
   }

   /**
    * Returns the lower bound (left endpoint) for this domain.
    * @return the lower bound.
    */
   public T getLowerBound() {
      return lowerBound;
   }

   /**
    * Returns a string representation of this domain.
    * @return the string representation.
    */
   public String getRepresenataion() {
      return "[" + lowerBound.toString() + ", " + upperBound.toString() + "]" + (precision != null ? " precision: " + precision : "");
   }

   /**
    * Returns the length of this domain interval (right endpoint
    * - left endpoint).
    * @return the length of this domain interval.
    */
   public double length() {
      // abs makes reversed bounds still give a positive length, for example [10, 2] gives 8. The
      // difference is taken in double, so long bounds beyond 2^53 lose exactness.
      return Math.abs(upperBound.doubleValue() - lowerBound.doubleValue());
   }

   /**
    * Returns the precision in digits for this domain.
    * @return the precision in digits for this domain.
    */
   public int getPrecision() {
      return precision == null ? 0 : precision.intValue();
   }
}
