/*
 * Declares, with no implementations, a large set of queries and conversions over the types of this
 * package, such as ProperType, Symbol, SubtypeBound, TypeIntersection and TypeVariable. These sit
 * alongside the isSubtype check inherited from SubtypeChecker. Implementations alone decide the
 * behaviour. TypeSystem extends it without adding members.
 */
package app.types;

import java.util.Collection;
import java.util.List;

import typecheck.CheckerState;

public interface TypeOperations extends SubtypeChecker {
    boolean isPrimaryBound(SubtypeBound subtypeBound);

    boolean isIdentity(Symbol symbol);

    boolean isErasable(Type type);

    BoundSet toTypeBound(SubtypeBound subtypeBound);

    boolean isInterface(Type type);

    /**
     * Policy is a nested type of CheckerState from the typecheck package.
     */
    CheckerState.Policy getCheckPolicy(ProperType properType);

    ProperType getUpperBound(Symbol symbol);

    boolean isUnbound(Type type);

    ProperType getOriginalType(LowerBound lowerBound);

    boolean isCompound(ProperType properType);

    /**
     * Returns the Variance enum, whose constants are IN, OUT and INV.
     */
    Variance getVarianceOf(TypeVariable typeVariable);

    boolean isAssignable(Parameterized parameterized, Type type);

    boolean isTypeOfCase(Symbol symbol);

    Symbol withNullability(Symbol symbol, boolean z);

    /**
     * Returns an InferenceMode, the same enum that withInferenceMode below accepts.
     */
    InferenceMode getInferenceMode(SubtypeBound subtypeBound);

    boolean isNullable(Type type);

    ProperType withInferenceMode(ProperType properType, InferenceMode inferenceMode);

    /**
     * This and the other raw List and Collection results carry no element type, so callers must
     * cast elements.
     */
    List getSupertypes(Symbol symbol);

    boolean isNotNullProjection(SubtypeBound subtypeBound);

    boolean isIntersection(ProperType properType);

    ProperType getOwnerType(Symbol symbol);

    Symbol toRawType(SubtypeBound subtypeBound);

    boolean isVoid(ProperType properType);

    TypeVariable getSymbolOf(Symbol symbol);

    boolean isRawType(Symbol symbol);

    Variance getParameterVariance(Parameterized parameterized);

    List getArgumentList(Parameterized parameterized);

    ProperType withWildcard(ProperType properType, boolean z);

    boolean isRecursive(ProperType properType);

    Type getType(ProperType properType);

    boolean isSameType(Type type, Type type2);

    ProperType toProperType(Symbol symbol);

    ProperType getExpandedType(TypeIntersection typeIntersection);

    boolean isInnerClass(Symbol symbol);

    boolean isLocalType(ProperType properType);

    int getArity(Symbol symbol);

    ProperType getBoundType(TypeIntersection typeIntersection);

    Parameterized getArgument(Type type, int i);

    SubtypeBound toSubtypeBound(ProperType properType);

    /**
     * TypeList implements TypeArguments, so a TypeList can be passed here and to getTypeParam.
     */
    int countArguments(TypeArguments typeArguments);

    TypeIntersection toIntersection(Symbol symbol);

    boolean isWildcardVariable(TypeVariable typeVariable);

    Collection getAllBounds(ProperType properType);

    TypeVariable getTypeVariable(BoundSet boundSet);

    boolean isSubtypeOfAny(ProperType properType);

    List findAllSubtypes(ProperType properType, Type type);

    boolean isEmptyType(Symbol symbol);

    /**
     * Takes a raw List, so element types are not checked at compile time.
     */
    Symbol intersectOf(List list);

    boolean isFinal(Symbol symbol);

    Type getSymbolType(Symbol symbol);

    boolean isWildcard(Symbol symbol);

    TypeArguments getTypeArgs(ProperType properType);

    boolean isPrimitive(Symbol symbol);

    TypeVariable getParameter(Symbol symbol, int i);

    boolean isCaptureOf(Type type);

    LowerBound getErasedType(ProperType properType);

    boolean isProper(Type type);

    Collection getComponents(Type type);

    ProperType getBaseType(ProperType properType);

    boolean isCaptured(Type type);

    Symbol getDeclaredType(TypeVariable typeVariable);

    boolean isStatic(Symbol symbol);

    WildcardBound toWildcard(TypeIntersection typeIntersection);

    TypeUnion toIntersectionOf(TypeIntersection typeIntersection);

    Symbol getOutermost(Symbol symbol);

    boolean isAbstract(Symbol symbol);

    TypeVariable getTypeParam(TypeArguments typeArguments, int i);

    boolean isGeneric(ProperType properType);

    TypeVariable getTypeParamAt(ProperType properType, int i);

    int getDepth(Type type);

    Parameterized getTypeMap(Type type);

    List getTypeList(Type type);
}
