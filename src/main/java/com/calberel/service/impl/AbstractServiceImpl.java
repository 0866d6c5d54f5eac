/*
 * Implements the shared query helpers so that each entity service only supplies its mapper and
 * entity types. Every query method builds a wrapper, passes it through queryWrapperFilter, and
 * hands it to the inherited ServiceImpl getOne, list or page. The request-based queries take their
 * conditions from getLambdaWrapper, which reads the entity's table metadata. After injection,
 * afterPropertiesSet decides what the mapper field holds: the injected mapper or a matching
 * repository bean.
 */
package com.calberel.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calberel.annotation.JpaMapper;
import com.calberel.request.RequestDto;
import com.calberel.service.AbstractService;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

public abstract class AbstractServiceImpl<M extends BaseMapper<T>, T> extends ServiceImpl<M, T> implements AbstractService<M, T>, InitializingBean {

    /**
     * 日志记录
     */
    protected Logger logger;
    protected Logger log = LoggerFactory.getLogger(getClass());

    /**
     * mapper
     */
    @Autowired
    private M baseMapper;
    /**
     * Assigned in afterPropertiesSet and null until that runs.
     */
    protected M mapper;

    @Autowired
    protected HttpServletRequest request;

    @Autowired
    protected ApplicationContext context;

    @Override
    public T getOne(SFunction<T, ?> column, Object value) {
        // An empty value (null, an empty string, collection or array) adds no condition, so the
        // lookup then runs over the whole table.
        return getOne(queryWrapperFilter(Wrappers.<T>lambdaQuery()
                .eq(!ObjectUtils.isEmpty(value), column, value)));
    }

    @Override
    public List<T> list(SFunction<T, ?> column, Object value) {
        return list(queryWrapperFilter(Wrappers.<T>lambdaQuery()
                .eq(!ObjectUtils.isEmpty(value), column, value)));
    }

    @Override
    public List<T> like(SFunction<T, ?> column, Object value) {
        return list(queryWrapperFilter(Wrappers.<T>lambdaQuery()
                .like(!ObjectUtils.isEmpty(value), column, value)));
    }

    @Override
    public List<T> likeLeft(SFunction<T, ?> column, Object value) {
        return list(queryWrapperFilter(Wrappers.<T>lambdaQuery()
                .likeLeft(!ObjectUtils.isEmpty(value), column, value)));
    }

    @Override
    public List<T> likeRight(SFunction<T, ?> column, Object value) {
        return list(queryWrapperFilter(Wrappers.<T>lambdaQuery()
                .likeRight(!ObjectUtils.isEmpty(value), column, value)));
    }

    @Override
    public List<T> list(SFunction<T, ?> column, Set<?> values) {
        // An empty or null set adds no IN clause, so the query matches every row rather than none.
        return list(queryWrapperFilter(Wrappers.<T>lambdaQuery()
                .in(!ObjectUtils.isEmpty(values), column, values)));
    }

    @Override
    public List<T> getOne(RequestDto<T> request) {
        return list(queryWrapperFilter(getLambdaWrapper(request.getData())));
    }

    @Override
    public List<T> list(RequestDto<T> request) {
        return list(queryWrapperFilter(getLambdaWrapper(request.getData())));
    }

    @Override
    public Page<T> page(RequestDto<T> request) {
        return page(request.getPage(), queryWrapperFilter(getLambdaWrapper(request.getData())));
    }

    @Override
    public Wrapper<T> getLambdaWrapper(T t) {
        // Uses column names from the table metadata instead of lambdas, because the field values
        // are read reflectively.
        QueryWrapper<T> wrapper = Wrappers.query();
        if (t == null) {
            return wrapper;
        }
        TableInfo tableInfo = TableInfoHelper.getTableInfo(t.getClass());
        // 主键与各字段非空时作为相等条件
        if (tableInfo.havePK()) {
            Object id = tableInfo.getPropertyValue(t, tableInfo.getKeyProperty());
            wrapper.eq(!ObjectUtils.isEmpty(id), tableInfo.getKeyColumn(), id);
        }
        for (TableFieldInfo field : tableInfo.getFieldList()) {
            Object value = tableInfo.getPropertyValue(t, field.getProperty());
            // ObjectUtils.isEmpty treats 0 and false as present: an entity with id null, name "a"
            // and age 0 gives name = 'a' AND age = 0, while an empty-string name would be skipped.
            wrapper.eq(!ObjectUtils.isEmpty(value), field.getColumn(), value);
        }
        return wrapper;
    }

    /**
     * Identity hook applied to every query in this class; a subclass can override it to add
     * conditions that then reach all the helpers at once.
     */
    protected Wrapper<T> queryWrapperFilter(Wrapper<T> wrapper) {
        return wrapper;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        this.mapper = this.baseMapper;
        // The first interface of the injected mapper object is taken as the mapper type, so for
        // UserMapper the bean looked up is userRepository.
        Class<?> mapperClass = baseMapper.getClass().getInterfaces()[0];
        String repositoryName = StringUtils.uncapitalize(mapperClass.getSimpleName().replace("Mapper", "Repository"));
        // The swap needs both the bean and @JpaMapper on the mapper interface; otherwise mapper
        // keeps the MyBatis mapper.
        if (this.context.containsBean(repositoryName) && mapperClass.getDeclaredAnnotation(JpaMapper.class) != null) {
            this.mapper = (M) this.context.getBean(repositoryName);
        }
    }
}
