/*
 * Splits a dotted type name into package, simple name and full name, and lazily derives a name
 * relative to the package. The static of() factory builds instances from one string through
 * packageOf and simpleNameOf. Equality and hashing compare all four strings, computing the
 * relative name on demand, and toString yields the full name.
 */
package com.jw.devassist.domain.assistant.pages.attribute.value;

public class QualifiedName
{
    final String fullName;
    final String packageName;
    final String simpleName;
    /**
     * Cached result of getRelativeName; it stays null until first requested and is the only field
     * that changes after construction.
     */
    String relativeName;

    public QualifiedName(String packageName, String simpleName, String fullName)
    {
        this.packageName = packageName;
        this.simpleName = simpleName;
        this.fullName = fullName;
    }

    protected boolean canEqual(Object other)
    {
        return other instanceof QualifiedName;
    }

    public String getPackage()
    {
        return packageName;
    }

    /**
     * Example from of("a.b.C"): the package "a.b" has length 3 and fullName.charAt(3) is '.', so
     * the result is ".C" with the leading dot kept; an empty package gives the full name, and a
     * full name that does not continue the package with a dot gives the simple name.
     */
    public String getRelativeName()
    {
        if (relativeName == null)
        {
            if (packageName.isEmpty()) relativeName = fullName;
            else if (fullName.length() > packageName.length() && fullName.charAt(packageName.length()) == '.')
                relativeName = fullName.substring(packageName.length());
            else relativeName = simpleName;
        }
        return relativeName;
    }

    public String getSimpleName()
    {
        return this.simpleName;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (!(o instanceof QualifiedName)) return false;
        final QualifiedName other = (QualifiedName) o;
        // Asks the other object whether it accepts this one too, which keeps equals symmetric when
        // a subclass overrides canEqual.
        if (!other.canEqual(this)) return false;
        final String this$packageName = this.getPackage();
        final String other$packageName = other.getPackage();
        if (this$packageName == null ? other$packageName != null : !this$packageName.equals(other$packageName))
            return false;
        final String this$simpleName = this.getSimpleName();
        final String other$simpleName = other.getSimpleName();
        if (this$simpleName == null ? other$simpleName != null : !this$simpleName.equals(other$simpleName))
            return false;
        final String this$fullName = this.getFullName();
        final String other$fullName = other.getFullName();
        if (this$fullName == null ? other$fullName != null : !this$fullName.equals(other$fullName)) return false;
        // Calling getRelativeName fills the cache on both objects, so equals has that side effect.
        final String this$relativeName = this.getRelativeName();
        final String other$relativeName = other.getRelativeName();
        if (this$relativeName == null ? other$relativeName != null : !this$relativeName.equals(other$relativeName))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        final int PRIME = 59;
        int result = 1;
        final String $packageName = this.getPackage();
        // Each field is mixed in with multiplier 59, and a null field contributes 43 in place of
        // its hash.
        result = result * PRIME + ($packageName == null ? 43 : $packageName.hashCode());
        final String $simpleName = this.getSimpleName();
        result = result * PRIME + ($simpleName == null ? 43 : $simpleName.hashCode());
        final String $fullName = this.getFullName();
        result = result * PRIME + ($fullName == null ? 43 : $fullName.hashCode());
        final String $relativeName = this.getRelativeName();
        result = result * PRIME + ($relativeName == null ? 43 : $relativeName.hashCode());
        return result;
    }

    @Override
    public String toString()
    {
        return this.fullName;
    }

    /**
     * lastIndexOf gives -1 when there is no dot, so adding 1 takes the whole string: "C" stays "C"
     * and "a.b.C" gives "C".
     */
    public static String simpleNameOf(String name)
    {
        return name.substring(1 + name.lastIndexOf('.'));
    }


    public String getFullName()
    {
        return this.fullName;
    }

    /**
     * A name without a dot gets the empty package, which getRelativeName then answers with the
     * full name.
     */
    public static String packageOf(String name)
    {
        int index = name.lastIndexOf('.');
        return index >= 0 ? name.substring(0, index) : "";
    }


    public static QualifiedName of(String name)
    {
        // A null name yields null rather than an instance.
        return name != null ? new QualifiedName(packageOf(name), simpleNameOf(name), name) : null;
    }
}
